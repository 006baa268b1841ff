/*
 * Declares a Room database by hand. WorkDb_Impl supplies what Room's builder expects from a
 * generated implementation: an open helper that creates the WorkTag and WorkProgress tables at
 * version 1, an invalidation tracker over those two tables, and a clearAllTables that empties
 * both.
 */
package app.work.dao

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/** A Room database with the worktag and workprogress tables, for the DAO tests. */
abstract class WorkDb : RoomDatabase()

/** What Room's builder loads for [WorkDb]: creates the two tables on open. */
class WorkDb_Impl : WorkDb() {
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper =
        config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
                .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        // The composite key allows each tag only once per spec; WorkProgress's
                        // single-column key allows one progress row per spec.
                        db.execSQL("CREATE TABLE WorkTag (tag TEXT NOT NULL, work_spec_id TEXT NOT NULL, PRIMARY KEY(tag, work_spec_id))")
                        db.execSQL("CREATE TABLE WorkProgress (work_spec_id TEXT NOT NULL, progress BLOB NOT NULL, PRIMARY KEY(work_spec_id))")
                    }

                    // No migrations exist; the schema stays at version 1.
                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                }).build()
        )

    /**
     * The tracked names must match the tables created in onCreate.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, "WorkTag", "WorkProgress")

    override fun clearAllTables() {
        openHelper.writableDatabase.execSQL("DELETE FROM WorkTag")
        openHelper.writableDatabase.execSQL("DELETE FROM WorkProgress")
    }
}
