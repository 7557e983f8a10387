/*
 * Tests the favourites storage. English is seeded when the database is created. The live list
 * follows inserts and deletes. An insert of an existing language name keeps the stored row.
 * Languages are equal by name alone, which is also how getObjectIsSame finds them in a list.
 */
package com.teltalix.android.translator

import androidx.lifecycle.Observer
import com.teltalix.android.translator.room.language.LangRoom
import com.teltalix.android.translator.room.language.LangRoomRepositoryHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class StorageTest : AppTest() {

    @Test
    fun englishIsSeededWhenTheDatabaseIsCreated() {
        idleUntil { storedFavourites().isNotEmpty() }
        // Creation seeds exactly one row, English with code 11.
        assertEquals(listOf(LangRoom("English", "en", 11)), storedFavourites())
        assertEquals("en", storedFavourites()[0].bcp)
    }

    @Test
    fun liveListFollowsInsertsAndDeletesAndKeepsAnExistingRow() {
        idleUntil { storedFavourites().isNotEmpty() }
        var live: List<LangRoom> = emptyList()
        // observeForever needs no lifecycle owner, so the observer receives every change during
        // the test.
        LangRoomRepositoryHelper.instance.getLiveLang().observeForever(Observer { live = it })
        idleUntil { live.size == 1 }

        var id = 0L
        // A new row emits its row id, which is greater than 0.
        LangRoomRepositoryHelper.instance.insertLangModel(LangRoom("French", "fr", 17)).subscribe { id = it }
        idleUntil { live.size == 2 }
        assertTrue(id > 0)
        // The same name with other values emits -1, and the stored French row keeps "fr".
        LangRoomRepositoryHelper.instance.insertLangModel(LangRoom("French", "xx", 99)).subscribe { id = it }
        idleUntil { id == -1L }
        assertEquals("fr", storedFavourites().single { it.language == "French" }.bcp)

        // A LangRoom holding only the name is enough to delete, because the name is the primary
        // key.
        LangRoomRepositoryHelper.instance.deleteItem(LangRoom("French")).subscribe()
        idleUntil { live.size == 1 }
        assertEquals("English", live[0].language)
    }

    @Test
    fun languagesAreTheSameByName() {
        val english = LangRoom("English", "en", 11)
        // Equality and hashCode depend only on the language name.
        assertEquals(english, LangRoom("English"))
        assertEquals(english.hashCode(), LangRoom("English").hashCode())
        assertFalse(english == LangRoom("Other", "en", 11))

        val list = listOf(LangRoom("Afrikaans", "af", 0), LangRoom("French", "fr", 17))
        // getObjectIsSame returns the list element with the same name, and null when there is
        // none.
        assertEquals("fr", LangRoom.getObjectIsSame(list, LangRoom("French"))!!.bcp)
        assertNull(LangRoom.getObjectIsSame(list, english))
    }
}
