/*
 * Room data access for the WorkProgress table: insert or replace a progress row, delete the rows
 * of one work spec id, or delete every row. Each operation opens a child of the current Sentry
 * span when one exists and runs its statement inside a database transaction. It marks the span OK,
 * or INTERNAL_ERROR with the exception, and the finally block ends the transaction and finishes
 * the span in every case. The two delete statements are shared precompiled statements, acquired
 * per call and released in that finally block.
 */
package app.work.dao;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class WorkProgressDaoImpl implements WorkProgressDao {
    public final RoomDatabase db;
    /**
     * Binds a WorkProgress into the insert-or-replace statement, so a row whose key already exists
     * is replaced.
     */
    public final WorkProgressInsertAdapter insertionAdapter;
    public final WorkProgressDeleteQuery deleteQuery;
    public final WorkProgressDeleteAllQuery deleteAllQuery;

    public WorkProgressDaoImpl(RoomDatabase workDatabase) {
        this.db = workDatabase;
        this.insertionAdapter = new WorkProgressInsertAdapter(workDatabase);
        this.deleteQuery = new WorkProgressDeleteQuery(workDatabase);
        this.deleteAllQuery = new WorkProgressDeleteAllQuery(workDatabase);
    }

    @Override
    public final void deleteByWorkSpecId(String str) {
        ISpan currentSpan = Sentry.getSpan();
        ISpan startChild = currentSpan != null ? currentSpan.startChild("db", "androidx.work.impl.model.WorkProgressDao") : null;
        RoomDatabase workDatabase = this.db;
        // Throws if called from inside a suspending transaction; every method here makes the same
        // check before touching the database.
        workDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement sharedSQLiteStatement = this.deleteQuery;
        SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
        // A null id is bound as SQL NULL, and work_spec_id=NULL matches no row, so nothing is
        // deleted.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        workDatabase.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            // Without marking success, endTransaction in the finally block would roll the delete
            // back.
            workDatabase.setTransactionSuccessful();
            if (startChild != null) {
                startChild.setStatus(SpanStatus.OK);
            }
        } catch (Exception e) {
            if (startChild != null) {
                startChild.setStatus(SpanStatus.INTERNAL_ERROR);
                startChild.setThrowable(e);
            }
            // The exception is rethrown after the span records it, so callers still see the
            // failure.
            throw e;
        } finally {
            workDatabase.endTransaction();
            if (startChild != null) {
                startChild.finish();
            }
            // Release returns the shared statement for reuse; being in finally, it runs on failure
            // too.
            sharedSQLiteStatement.release(acquire);
        }
    }

    @Override
    public final void insert(WorkProgress workProgress) {
        ISpan currentSpan = Sentry.getSpan();
        ISpan startChild = currentSpan != null ? currentSpan.startChild("db", "androidx.work.impl.model.WorkProgressDao") : null;
        RoomDatabase workDatabase = this.db;
        workDatabase.assertNotSuspendingTransaction();
        workDatabase.beginTransaction();
        try {
            // No statement is acquired here; the adapter acquires and releases its own.
            this.insertionAdapter.insert(workProgress);
            workDatabase.setTransactionSuccessful();
            if (startChild != null) {
                startChild.setStatus(SpanStatus.OK);
            }
        } catch (Exception e) {
            if (startChild != null) {
                startChild.setStatus(SpanStatus.INTERNAL_ERROR);
                startChild.setThrowable(e);
            }
            throw e;
        } finally {
            workDatabase.endTransaction();
            if (startChild != null) {
                startChild.finish();
            }
        }
    }

    @Override
    public final void deleteAll() {
        ISpan currentSpan = Sentry.getSpan();
        ISpan startChild = currentSpan != null ? currentSpan.startChild("db", "androidx.work.impl.model.WorkProgressDao") : null;
        RoomDatabase workDatabase = this.db;
        workDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement sharedSQLiteStatement = this.deleteAllQuery;
        SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
        workDatabase.beginTransaction();
        try {
            // Removes every row with no filter; the returned row count is ignored.
            acquire.executeUpdateDelete();
            workDatabase.setTransactionSuccessful();
            if (startChild != null) {
                startChild.setStatus(SpanStatus.OK);
            }
        } catch (Exception e) {
            if (startChild != null) {
                startChild.setStatus(SpanStatus.INTERNAL_ERROR);
                startChild.setThrowable(e);
            }
            throw e;
        } finally {
            workDatabase.endTransaction();
            if (startChild != null) {
                startChild.finish();
            }
            sharedSQLiteStatement.release(acquire);
        }
    }
}
