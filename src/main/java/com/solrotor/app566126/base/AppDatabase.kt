package com.solrotor.app566126.base

import android.content.Context
import dao.PostDao
import storage.DatabaseBuilders
import storage.LocalDatabase

/**
 * Room-style database whose single instance is shared through the companion object.
 */
abstract class AppDatabase : LocalDatabase() {
    abstract fun dao(): PostDao
    companion object {
        // For Singleton instantiation
        private var instance: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            // Returns the cached instance when set; otherwise builds one under the companion lock
            // and stores it.
            return instance ?: synchronized(this) {
                val instance = DatabaseBuilders
                    .builder(context.applicationContext, AppDatabase::class.java, "local-database")
                    .build()
                this.instance = instance
                instance
            }
        }
    }
}
