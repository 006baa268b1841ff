// Stand-in for Firebase Crashlytics' report model of a loaded binary image (BinaryImage, not a dependency here).
package reportmodel;

/** A binary image loaded in a crashed process. */
public final class LoadedImage {
    public final String name;
    public final long size;
    public final String uuid;
    public final long baseAddress;

    private LoadedImage(String name, long size, String uuid, long baseAddress) {
        this.name = name;
        this.size = size;
        this.uuid = uuid;
        this.baseAddress = baseAddress;
    }

    /** Collects the fields; [build] rejects an image without name, size or base address. */
    public static final class Builder {
        public String name;
        public Long size;
        public String uuid;
        public Long baseAddress;

        public LoadedImage build() {
            String missing = "";
            if (baseAddress == null) {
                missing = " baseAddress";
            }
            if (size == null) {
                missing = missing.concat(" size");
            }
            if (name == null) {
                missing = missing.concat(" name");
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:".concat(missing));
            }
            return new LoadedImage(name, size, uuid, baseAddress);
        }
    }
}
