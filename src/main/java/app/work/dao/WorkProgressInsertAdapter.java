/*
 * Binds a WorkProgress entity into an insert-or-replace statement. The work spec id goes to
 * parameter 1, and the progress data, serialized to bytes, goes to parameter 2.
 */
package app.work.dao;

import androidx.work.Data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class WorkProgressInsertAdapter extends EntityInsertionAdapter {
    public WorkProgressInsertAdapter(RoomDatabase workDatabase) {
        super(workDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        WorkProgress workProgress = (WorkProgress) obj;
        String str = workProgress.workSpecId;
        // A null id is bound as SQL NULL rather than as text.
        if (str == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, str);
        }
        // Null bytes are stored as SQL NULL instead of an empty blob.
        byte[] bytes = Data.toByteArrayInternal(workProgress.progress);
        if (bytes == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindBlob(2, bytes);
        }
    }
}
