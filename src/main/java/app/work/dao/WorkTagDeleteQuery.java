/*
 * Shared statement that deletes every WorkTag row for one work spec id, which the caller binds to
 * parameter 1.
 */
package app.work.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class WorkTagDeleteQuery extends SharedSQLiteStatement {
    public WorkTagDeleteQuery(RoomDatabase workDatabase) {
        super(workDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM worktag WHERE work_spec_id=?";
    }
}
