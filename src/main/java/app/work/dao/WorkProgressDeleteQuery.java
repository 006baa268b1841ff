/*
 * Shared statement that deletes the WorkProgress rows of one work spec id, which the caller binds
 * to parameter 1 before running it.
 */
package app.work.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class WorkProgressDeleteQuery extends SharedSQLiteStatement {
    public WorkProgressDeleteQuery(RoomDatabase workDatabase) {
        super(workDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE from WorkProgress where work_spec_id=?";
    }
}
