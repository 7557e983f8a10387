package com.teltalix.android.translator.room.language

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * language is the primary key. The defaults give Room a no-argument constructor.
 */
@Entity(tableName = "lang_table")
data class LangRoom(

        @ColumnInfo(name = "language")
        @PrimaryKey
        var language: String = "",

        @ColumnInfo(name = "bcp")
        var bcp: String = "",

        @ColumnInfo(name = "code")
        var code: Int = 0
) {
    companion object {
        /**
         * Returns the first entry with the same language, or null for an empty list or no match.
         */
        fun getObjectIsSame(list: List<LangRoom>, lang: LangRoom): LangRoom? {
            for (langRoom in list) {
                if (langRoom.equals(lang)) {
                    return langRoom
                }
            }
            return null
        }

        /**
         * Uses the same equality as getObjectIsSame.
         */
        fun getObjectFromCode(list: List<LangRoom>, lang: LangRoom): LangRoom? {
            for (langRoom in list) {
                if (langRoom.equals(lang)) {
                    return langRoom
                }
            }
            return null
        }
    }

    // Two entries count as equal when their language, the primary key, matches
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is LangRoom) return false
        return this.language == other.language
    }

    override fun hashCode(): Int = language.hashCode()
}
