package com.solrotor.app566126.base

import android.content.Context
import androidx.room.Database
import androidx.room.TypeConverters
import app.data.AttributeItem
import app.data.entity.PostItem
import dao.PostDao
import androidx.room.Room as DatabaseBuilders
import androidx.room.RoomDatabase as LocalDatabase

/**
 * Room-style database whose single instance is shared through the companion object.
 */
@Database(entities = [PostItem::class, AttributeItem::class], version = 1, exportSchema = false)
@TypeConverters(RoomConverters::class)
abstract class AppDatabase : LocalDatabase() {
    abstract fun dao(): PostDao
    companion object {
        // For Singleton instantiation
        @Volatile
        private var instance: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            // Returns the cached instance when set; otherwise builds one under the companion lock
            // (unless another thread stored one first) and stores it.
            return instance ?: synchronized(this) {
                val instance = this.instance ?: DatabaseBuilders
                    .databaseBuilder(context.applicationContext, AppDatabase::class.java, "local-database")
                    .build()
                this.instance = instance
                instance
            }
        }
    }
}
