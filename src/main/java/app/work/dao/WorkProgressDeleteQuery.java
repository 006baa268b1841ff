package app.work.dao;

import tasks.RoomDatabase;
import tasks.SharedSQLiteStatement;

/**
 * Shared statement that deletes one work spec's progress. The caller binds its single parameter.
 */
public final class WorkProgressDeleteQuery extends SharedSQLiteStatement {
    public WorkProgressDeleteQuery(RoomDatabase workDatabase) {
        super(workDatabase);
    }

    @Override // tasks.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE from WorkProgress where work_spec_id=?";
    }
}
