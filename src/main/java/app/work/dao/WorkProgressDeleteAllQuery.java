package app.work.dao;

import tasks.RoomDatabase;
import tasks.SharedSQLiteStatement;

/**
 * Shared statement with no parameters that empties the WorkProgress table.
 */
public final class WorkProgressDeleteAllQuery extends SharedSQLiteStatement {
    public WorkProgressDeleteAllQuery(RoomDatabase workDatabase) {
        super(workDatabase);
    }

    @Override // tasks.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM WorkProgress";
    }
}
