// Stand-in for Sentry's package-private CacheUtils: stores a value as JSON in a file of a folder under the
// options' cache folder, with the options' serializer, or deletes that file.
package io.sentry.cache;

import io.sentry.SentryLevel;
import io.sentry.SentryOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/** Files of the scope cache. */
public final class ScopeCacheFiles {
    private ScopeCacheFiles() {
    }

    /** The file [fileName] in the folder [dirName] of the cache, or null without a cache folder. */
    private static File file(SentryOptions options, String dirName, String fileName) {
        String cacheDir = options.getCacheDirPath();
        return cacheDir == null ? null : new File(new File(cacheDir, dirName), fileName);
    }

    /** Deletes the cached file, if there is one. */
    public static void delete(SentryOptions options, String dirName, String fileName) {
        File file = file(options, dirName, fileName);
        if (file != null && file.exists() && !file.delete()) {
            options.getLogger().log(SentryLevel.ERROR, "Failed to delete: %s", file.getAbsolutePath());
        }
    }

    /** Writes [entity] as JSON to the cached file, replacing what it held. */
    public static void store(SentryOptions options, Object entity, String dirName, String fileName) {
        File file = file(options, dirName, fileName);
        if (file == null) {
            return;
        }
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            options.getSerializer().serialize(entity, writer);
        } catch (Throwable e) {
            options.getLogger().log(SentryLevel.ERROR, e, "Error persisting entity: %s", fileName);
        }
    }
}
