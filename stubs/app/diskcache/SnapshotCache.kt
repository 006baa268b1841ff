// Stand-in for coil's internal DiskLruCache: hands on to the served, public
// com.bumptech.glide.disklrucache.DiskLruCache (journal, LRU order, size limit and its own cleanup thread).
package app.diskcache

import com.bumptech.glide.disklrucache.DiskLruCache
import kotlinx.coroutines.CoroutineDispatcher
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toOkioPath

/**
 * An LRU cache of entries with two files each (0 = metadata, 1 = data) in [directory], bounded by
 * [maxSize] bytes. Glide's cache evicts on its own thread, so [cleanupDispatcher] is not used.
 */
class SnapshotCache(val fileSystem: FileSystem, directory: Path, cleanupDispatcher: CoroutineDispatcher, maxSize: Long) {
    private val cache = DiskLruCache.open(directory.toFile(), 1, 2, maxSize)

    /** An editor for [key], or null while another edit of it is open. */
    fun getEditor(key: String): Editor? = cache.edit(key)?.let { Editor(key, it) }

    /** The committed entry of [key], or null when there is none. */
    fun getSnapshotEntry(key: String): Snapshot? = cache.get(key)?.let { Snapshot(key, it) }

    /** A read view of a committed entry; its files can't be opened once it is closed. */
    class Snapshot(val key: String, private val value: DiskLruCache.Value) {
        private var closed = false

        fun openFile(index: Int): Path {
            check(!closed) { "snapshot is closed" }
            return value.getFile(index).toOkioPath()
        }

        fun close() {
            closed = true
        }
    }

    /** An open edit: files written through [openFile] become the entry on a successful [complete]. */
    class Editor(private val key: String, private val editor: DiskLruCache.Editor) {
        fun getKey(): String = key

        fun openFile(index: Int): Path = editor.getFile(index).toOkioPath()

        fun complete(success: Boolean) = if (success) editor.commit() else editor.abort()
    }
}
