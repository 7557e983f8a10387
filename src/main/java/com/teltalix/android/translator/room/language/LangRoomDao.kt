/*
 * Room DAO for lang_table, whose rows are keyed by language name.
 */
package com.teltalix.android.translator.room.language

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface LangRoomDao {
    /**
     * With IGNORE, an existing row with the same language stays untouched, and the call returns -1
     * instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(lang: LangRoom): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertList(lang: List<LangRoom>): List<Long>

    /**
     * Returns the number of rows removed, which is zero when no row matches.
     */
    @Query("DELETE FROM lang_table WHERE language=:langName")
    fun delete(langName: String): Int

    @Query("DELETE FROM lang_table")
    fun deleteAll(): Int

    @Query("SELECT * FROM lang_table")
    fun getLangForOnce(): List<LangRoom>

    /**
     * Room re-runs this query and emits a new list whenever lang_table changes.
     */
    @Query("SELECT * FROM lang_table")
    fun getLiveLang(): LiveData<List<LangRoom>>
}
