/*
 * Binds a WorkTag entity into an insert-or-ignore statement, with the tag as parameter 1 and the
 * work spec id as parameter 2. A row that breaks a table constraint is skipped without an error.
 */
package app.work.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class WorkTagInsertAdapter extends EntityInsertionAdapter {
    public WorkTagInsertAdapter(RoomDatabase workDatabase) {
        super(workDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        WorkTag workTag = (WorkTag) obj;
        String str = workTag.tag;
        // Each null field is bound as SQL NULL; bind positions must follow the column order in the
        // query.
        if (str == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, str);
        }
        String str2 = workTag.workSpecId;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, str2);
        }
    }
}
