/*
 * Room data access for the WorkTag table, with a Sentry child span around each database call when
 * a current span exists. Tags are read back for one work spec id as a list of distinct strings. A
 * set of tags is written one row at a time, each insert in its own transaction. The read path
 * closes the cursor, finishes the span and releases the query on both success and failure.
 */
package app.work.dao;

import android.database.Cursor;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;

public final class WorkTagDaoImpl implements WorkTagDao {
    public final RoomDatabase db;
    public final WorkTagInsertAdapter insertAdapter;

    public WorkTagDaoImpl(RoomDatabase workDatabase) {
        this.db = workDatabase;
        this.insertAdapter = new WorkTagInsertAdapter(workDatabase);
        new WorkTagDeleteQuery(workDatabase);
    }

    @Override
    public final ArrayList getTagsByWorkSpecId(String str) {
        ISpan currentSpan = Sentry.getSpan();
        ISpan startChild = currentSpan != null ? currentSpan.startChild("db", "androidx.work.impl.model.WorkTagDao") : null;
        // Query holder with one bind argument, taken from Room's shared pool and released once the
        // cursor is closed.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        RoomDatabase workDatabase = this.db;
        workDatabase.assertNotSuspendingTransaction();
        // With the copy flag false, the live cursor is read directly and must be closed on every
        // path below.
        Cursor query = DBUtil.query(workDatabase, acquire, false, null);
        ArrayList arrayList;
        try {
            try {
                // The list is sized from the row count; a NULL tag is kept in the list as null.
                arrayList = new ArrayList(query.getCount());
                while (query.moveToNext()) {
                    arrayList.add(query.isNull(0) ? null : query.getString(0));
                }
            } catch (Exception e) {
                if (startChild != null) {
                    startChild.setStatus(SpanStatus.INTERNAL_ERROR);
                    startChild.setThrowable(e);
                }
                throw e;
            }
        } catch (Throwable th) {
            query.close();
            if (startChild != null) {
                startChild.finish();
            }
            acquire.release();
            throw th;
        }
        query.close();
        if (startChild != null) {
            startChild.finish(SpanStatus.OK);
        }
        acquire.release();
        return arrayList;
    }

    @Override
    public final void insertTags(String str, Set<String> tags) {
        Intrinsics.checkNotNullParameter(tags, "tags");
        Iterator<String> it = tags.iterator();
        while (it.hasNext()) {
            insert(new WorkTag(it.next(), str));
        }
    }

    public final void insert(WorkTag workTag) {
        ISpan currentSpan = Sentry.getSpan();
        ISpan startChild = currentSpan != null ? currentSpan.startChild("db", "androidx.work.impl.model.WorkTagDao") : null;
        RoomDatabase workDatabase = this.db;
        workDatabase.assertNotSuspendingTransaction();
        workDatabase.beginTransaction();
        try {
            this.insertAdapter.insert(workTag);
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
}
