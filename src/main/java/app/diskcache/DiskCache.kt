/*
 * Adapts SnapshotCache to the SnapshotStore interface, with Snapshot for reading an entry's two
 * files and Editor for writing them. Switching between the two happens while holding the cache's
 * lock, so no other thread can step in between. This covers both going from a snapshot to an
 * editor and going from a committed editor back to a snapshot. maxSize and the dispatcher are
 * handed straight to SnapshotCache.
 */
package app.diskcache

import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

class DiskCache(maxSize: Long,
                directory: Path,
                fileSystem: FileSystem,
                taskRunner: CoroutineDispatcher) : SnapshotStore {
    override val fileSystem: FileSystem = fileSystem

    val cache: SnapshotCache = SnapshotCache(fileSystem, directory, taskRunner, maxSize)

    // Entries are stored under the SHA-256 hex digest of the key
    override fun edit(key: String): Editor? {
        val editor = cache.getEditor(key.encodeUtf8().sha256().hex())
        return if (editor != null) return Editor(editor) else null
    }

    override fun getSnapshot(key: String): Snapshot? {
        val snapshot = cache.getSnapshotEntry(key.encodeUtf8().sha256().hex())
        return if (snapshot != null) return Snapshot(snapshot) else null
    }

    // File index 0 holds the metadata, index 1 the data
    inner class Snapshot(val snapshot: SnapshotCache.Snapshot) : SnapshotStore.Snapshot {
        override fun getMetadata(): Path {
            return snapshot.openFile(0)
        }


        override fun getData(): Path {
            return snapshot.openFile(1)
        }

        override fun edit(): Editor? {
            // The snapshot is closed before an editor is requested for the same key, and a null
            // from the cache is passed on as null.
            val editor: SnapshotCache.Editor? = synchronized(cache) {
                snapshot.close()
                return@synchronized cache.getEditor(snapshot.key)
            }
            return if(editor != null) Editor(editor) else null
        }


        override fun close() {
            snapshot.close()
        }

    }

    inner class Editor(val entry: SnapshotCache.Editor) {
        fun newSource(): Path {
            return entry.openFile(0)
        }

        fun newSink(): Path {
            return entry.openFile(1)
        }

        fun commit(): Snapshot? {
            var snap: SnapshotCache.Snapshot?
            synchronized(cache) {
                // complete(true) commits the written files, and a fresh snapshot of the entry is
                // then opened. abort calls complete(false) instead.
                entry.complete(true)
                snap = cache.getSnapshotEntry(entry.getKey())
            }

            return if(snap != null) Snapshot(snap!!) else null
        }

        fun abort() {
            entry.complete(false)
        }
    }


}
