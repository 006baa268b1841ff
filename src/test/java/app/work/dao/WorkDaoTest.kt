/*
 * Tests the WorkTag and WorkProgress DAO implementations against an in-memory WorkDb. progressRows
 * reads the WorkProgress table with raw SQL and decodes each blob with Data.fromByteArray, so the
 * asserts check the stored rows and not the DAO's own reads. The last test starts Sentry with a
 * no-op transport and a transaction bound to the scope. It then expects a failing insert to leave
 * no row and no open transaction, and exactly one finished "db" span marked as an error.
 */
package app.work.dao

import android.database.sqlite.SQLiteConstraintException
import androidx.room.Room
import androidx.work.Data
import host.AppTestRunner
import io.sentry.NoOpTransportFactory
import io.sentry.Sentry
import io.sentry.SentryOptions
import io.sentry.SentryTracer
import io.sentry.SpanStatus
import io.sentry.TransactionOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class WorkDaoTest {
    /**
     * The database is in memory, so each test instance starts empty; main-thread queries are
     * allowed because the DAOs are called on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), WorkDb::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    private fun progressRows(): Map<String, Data> {
        val rows = HashMap<String, Data>()
        // Column 0 is the work spec id and column 1 is the serialized Data; use closes the cursor
        // even when decoding throws.
        db.query("SELECT work_spec_id, progress FROM WorkProgress", null).use {
            while (it.moveToNext()) rows[it.getString(0)] = Data.fromByteArray(it.getBlob(1))
        }
        return rows
    }

    @Test
    fun tagsAreStoredOnceAndReadPerWorkSpec() {
        val dao = WorkTagDaoImpl(db)
        dao.insertTags("spec-1", linkedSetOf("sync", "upload"))
        // Inserting an existing (tag, spec) pair again must not add a row; the size check below
        // expects two tags, not three.
        dao.insertTags("spec-1", setOf("sync"))
        dao.insertTags("spec-2", setOf("other"))

        assertEquals(setOf("sync", "upload"), dao.getTagsByWorkSpecId("spec-1").toSet())
        assertEquals(2, dao.getTagsByWorkSpecId("spec-1").size)
        assertEquals(listOf("other"), dao.getTagsByWorkSpecId("spec-2"))
        // A null spec id matches no row and gives an empty list.
        assertTrue(dao.getTagsByWorkSpecId(null).isEmpty())
    }

    @Test
    fun progressIsReplacedAndDeleted() {
        val dao = WorkProgressDaoImpl(db)
        dao.insert(WorkProgress("spec-1", Data.Builder().putInt("percent", 10).build()))
        // This second insert for spec-1 replaces the first, so the stored percent is 60 and there
        // are still two rows.
        dao.insert(WorkProgress("spec-1", Data.Builder().putInt("percent", 60).build()))
        dao.insert(WorkProgress("spec-2", Data.Builder().putString("step", "copy").build()))
        assertEquals(60, progressRows()["spec-1"]!!.getInt("percent", 0))
        assertEquals(2, progressRows().size)

        // Deleting with a null id removes nothing; both rows remain.
        dao.deleteByWorkSpecId(null)
        assertEquals(2, progressRows().size)
        dao.deleteByWorkSpecId("spec-1")
        assertEquals(setOf("spec-2"), progressRows().keys)
        dao.deleteAll()
        assertTrue(progressRows().isEmpty())
    }

    @Test
    fun failedWriteIsRolledBackRethrownAndMarkedOnTheSpan() {
        Sentry.init { options: SentryOptions ->
            options.dsn = "https://key@sentry.invalid/1"
            // A sample rate of 1.0 records every transaction, and the no-op transport keeps events
            // from being sent anywhere.
            options.tracesSampleRate = 1.0
            options.setTransportFactory(NoOpTransportFactory.getInstance())
        }
        // Binding to the scope makes this transaction current, so the DAO's span becomes its
        // child; the cast gives access to children.
        val transaction = Sentry.startTransaction("work", "task", TransactionOptions().apply { isBindToScope = true }) as SentryTracer
        try {
            try {
                // A null work spec id breaks the NOT NULL constraint, so the insert throws
                // SQLiteConstraintException.
                WorkProgressDaoImpl(db).insert(WorkProgress(null, Data.EMPTY))
                fail("a progress without a work spec id was stored")
            } catch (expected: SQLiteConstraintException) {
            }
            assertTrue(progressRows().isEmpty())
            // The failed write must leave no transaction open after its rollback.
            assertTrue(!db.inTransaction())
            // single() also checks that the write opened exactly one span.
            val span = transaction.children.single()
            assertEquals("db", span.operation)
            assertEquals(SpanStatus.INTERNAL_ERROR, span.status)
            assertTrue(span.throwable is SQLiteConstraintException)
            assertTrue(span.isFinished)
        } finally {
            // Closing in finally keeps Sentry from staying initialised for later tests, even when
            // an assert fails.
            Sentry.close()
        }
    }
}
