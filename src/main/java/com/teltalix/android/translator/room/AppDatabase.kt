/*
 * Holds the app's single Room database, which getInstance builds lazily, and seeds it when the
 * database is first created. The creation callback inserts an English row through
 * LangRoomRepositoryHelper, which writes through MyApplication.mLangRoomRepository, so seeding
 * also depends on the application's onCreate having set that field.
 */
package com.teltalix.android.translator.room

import android.annotation.SuppressLint
import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import com.teltalix.android.translator.room.language.LangRoom
import com.teltalix.android.translator.room.language.LangRoomDao
import com.teltalix.android.translator.room.language.LangRoomRepositoryHelper

@Database(entities = [LangRoom::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun langRoomDao(): LangRoomDao

    companion object {
        /**
         * Volatile so that a thread reading instance without the lock sees the fully built
         * database.
         */
        @Volatile
        private var instance: AppDatabase? = null
        fun getInstance(context: Context): AppDatabase? {
            if (instance == null) {
                synchronized(AppDatabase::class) {
                    // The null check is repeated inside the lock so that two threads racing past
                    // the outer check build only one database. The destructive fallback drops and
                    // recreates the tables when the version changes with no matching migration.
                    instance = instance ?: Room.databaseBuilder(context,
                            AppDatabase::class.java, "myTranslator.db")
                            .fallbackToDestructiveMigration()
                            .addCallback(roomCallback)
                            .build()
                }
            }
            return instance
        }

        // Seeds the default language when the database is first created
        private val roomCallback = object : Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                // Seeding is skipped if instance has not been assigned yet.
                instance?.let {
                    insertData(it)
                }
            }

        }

        /**
         * The returned Disposable is ignored, and both the result and any error are only printed.
         */
        @SuppressLint("CheckResult")
        private fun insertData(db: AppDatabase) {
            LangRoomRepositoryHelper.instance
                    .insertLangModel(LangRoom("English", "en", 11))
                    .subscribe({ result ->
                        println("result: $result")
                    }, { error ->
                        println("result error: ${error.message}")
                    })
        }
    }
}
