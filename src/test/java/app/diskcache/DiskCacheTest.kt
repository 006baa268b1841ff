/*
 * Exercises DiskCache in a temporary folder. An edit, once its metadata and data are written,
 * commits into a snapshot that getSnapshot can read back later. An open edit locks its key, an
 * aborted edit leaves the stored entry as it was, and a missing key stays free to edit.
 */
package app.diskcache

import host.AppTestRunner
import kotlinx.coroutines.Dispatchers
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class DiskCacheTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val fs = FileSystem.SYSTEM

    /**
     * newSource() gives the path for the metadata and newSink() the path for the data; each test
     * writes both before it commits or aborts.
     */
    private fun write(editor: DiskCache.Editor, meta: String, data: String) {
        fs.write(editor.newSource()) { writeUtf8(meta) }
        fs.write(editor.newSink()) { writeUtf8(data) }
    }

    @Test
    fun entryIsWrittenCommittedAndReadBack() {
        val cache = DiskCache(1024 * 1024, folder.root.toOkioPath(), fs, Dispatchers.IO)
        val editor = cache.edit("https://example.org/a.png")!!
        // one edit of a key at a time
        assertNull(cache.edit("https://example.org/a.png"))
        write(editor, "image/png", "pixels")
        val committed = editor.commit()!!
        assertEquals("pixels", fs.read(committed.getData()) { readUtf8() })

        val read = cache.getSnapshot("https://example.org/a.png")!!
        assertEquals("image/png", fs.read(read.getMetadata()) { readUtf8() })
        // The data file is named by a 64-character stem rather than by the key itself.
        assertEquals(64, read.getData().name.substringBefore('.').length)
        assertNull(cache.getSnapshot("https://example.org/other.png"))
    }

    @Test
    fun abortedEditKeepsTheStoredEntry() {
        val cache = DiskCache(1024 * 1024, folder.root.toOkioPath(), fs, Dispatchers.IO)
        val first = cache.edit("key")!!
        write(first, "m1", "d1")
        val snapshot = first.commit()!!

        val second = snapshot.edit()!!
        write(second, "m2", "d2")
        // The snapshot's edit() opens a second edit of the same key; abort throws away m2 and d2.
        second.abort()
        assertEquals("d1", fs.read(cache.getSnapshot("key")!!.getData()) { readUtf8() })
    }

    @Test
    fun readingAMissingEntryLeavesItFreeToEdit() {
        val cache = DiskCache(1024 * 1024, folder.root.toOkioPath(), fs, Dispatchers.IO)
        assertNull(cache.getSnapshot("key"))
        // A miss from getSnapshot takes no lock, so an edit of the same key can still start.
        assertNotNull(cache.edit("key"))
    }
}
