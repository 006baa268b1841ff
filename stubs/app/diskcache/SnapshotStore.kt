// Stand-in for the image loader's disk-cache interface (coil's DiskCache), which this app does not ship:
// only the members app.diskcache.DiskCache implements.
package app.diskcache

import okio.FileSystem
import okio.Path

/** A disk cache of entries made of a metadata file and a data file. */
interface SnapshotStore {
    val fileSystem: FileSystem

    fun getSnapshot(key: String): Snapshot?

    fun edit(key: String): DiskCache.Editor?

    /** A readable entry. */
    interface Snapshot {
        fun getMetadata(): Path

        fun getData(): Path

        fun edit(): DiskCache.Editor?

        fun close()
    }
}
