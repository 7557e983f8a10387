/*
 * Thin pass-through from callers to the DAO of the shared AppDatabase, with every call blocking.
 * Room rejects such queries on the main thread by default, so LangRoomRepositoryHelper runs them
 * on the io scheduler.
 */
package com.teltalix.android.translator.room.language

import android.content.Context

import androidx.lifecycle.LiveData

import com.teltalix.android.translator.room.AppDatabase

class LangRoomRepository(context: Context) {
    /**
     * Opens or reuses the single database, and the !! assumes getInstance returned a value.
     */
    private val langRoomDao: LangRoomDao = AppDatabase.getInstance(context)!!.langRoomDao()

    fun insert(lang: LangRoom): Long {
        return langRoomDao.insert(lang)
    }

    fun insertList(lang: List<LangRoom>): List<Long> {
        return langRoomDao.insertList(lang)
    }

    fun delete(langName: String): Int {
        return langRoomDao.delete(langName)
    }

    fun deleteAll(): Int {
        return langRoomDao.deleteAll()
    }

    fun getLangForOnce(): List<LangRoom> {
        return langRoomDao.getLangForOnce()
    }

    /**
     * The LiveData runs its query itself when observed, so this call needs no scheduler.
     */
    fun getLiveLang(): LiveData<List<LangRoom>> {
        return langRoomDao.getLiveLang()
    }
}
