package app.work.dao;

import tasks.RoomDatabase;
import tasks.SharedSQLiteStatement;

/**
 * Shared statement that deletes every tag of one work spec. Its single parameter is bound by the
 * caller.
 */
public final class WorkTagDeleteQuery extends SharedSQLiteStatement {
    public WorkTagDeleteQuery(RoomDatabase workDatabase) {
        super(workDatabase);
    }

    @Override // tasks.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM worktag WHERE work_spec_id=?";
    }
}
