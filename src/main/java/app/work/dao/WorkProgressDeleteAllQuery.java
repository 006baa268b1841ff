/*
 * Shared statement that removes every row from the WorkProgress table; it takes no parameters and
 * Room compiles it once for reuse.
 */
package app.work.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class WorkProgressDeleteAllQuery extends SharedSQLiteStatement {
    public WorkProgressDeleteAllQuery(RoomDatabase workDatabase) {
        super(workDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM WorkProgress";
    }
}
