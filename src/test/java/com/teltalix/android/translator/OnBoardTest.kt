/*
 * Tests the favourite-language picker as it is opened from the welcome flow. open waits for the
 * English seed and launches the picker with the welcome parent. It then waits until the full list
 * is loaded and the progress dialog is gone. tap clicks the checkbox of a row found by language
 * name. One test adds Arabic and presses done, then checks the stored favourites, the cleared
 * first-open flag and the start of home. The other test checks each refusal the picker makes at a
 * maximum of two.
 */
package com.teltalix.android.translator

import android.content.Intent
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.teltalix.android.translator.room.language.LangRoom
import com.teltalix.android.translator.ui.components.home.ActivityHome
import com.teltalix.android.translator.ui.components.onboard.ActivityOnBoard
import com.teltalix.android.translator.utils.UtilSharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class OnBoardTest : AppTest() {

    private fun open(): ActivityOnBoard {
        idleUntil { storedFavourites().isNotEmpty() }
        // The extra tells the picker that it was opened from the welcome flow.
        val intent = Intent(app, ActivityOnBoard::class.java).putExtra(ActivityOnBoard.ARG_PARENT_ACTIVITY, ActivityOnBoard.ARG_B_WELCOME)
        val onBoard = Robolectric.buildActivity(ActivityOnBoard::class.java, intent).setup().get()
        idleUntil { onBoard.mAllList.isNotEmpty() && !onBoard.mProgressDialog.isShowing }
        return onBoard
    }

    private fun tap(onBoard: ActivityOnBoard, language: String) {
        val recycler = onBoard.findViewById<RecyclerView>(R.id.id_recycler_all_list)
        layOut(recycler)
        val position = onBoard.mAllList.indexOfFirst { it.langRoom.language == language }
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<CheckBox>(R.id.id_cb_select).performClick()
    }

    @Test
    fun listsAllLanguagesAndDoneReplacesFavourites() {
        val onBoard = open()
        // The picker shows all 59 languages, and only English is selected at the start.
        assertEquals(59, onBoard.findViewById<RecyclerView>(R.id.id_recycler_all_list).adapter!!.itemCount)
        assertEquals(listOf("English"), onBoard.mAllList.filter { it.selected }.map { it.langRoom.language })

        tap(onBoard, "Arabic")
        // The selected count reads "2": English and Arabic.
        assertEquals("2", onBoard.findViewById<android.widget.TextView>(R.id.id_txt_selected_language_size).text)
        // Done replaces the stored favourites with the selection, clears the first-open flag,
        // starts home and finishes the picker.
        shadowOf(onBoard).clickMenuItem(R.id.action_done)
        idleUntil { onBoard.isFinishing }

        assertEquals(setOf("English", "Arabic"), storedFavourites().map { it.language }.toSet())
        assertFalse(UtilSharedPreference.getIsOpenFirstTime(app))
        assertEquals(ActivityHome::class.java.name, shadowOf(onBoard).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusesPastMaxSizeRemovingEnglishAndEmptyingTheList() {
        // The maximum is lowered to 2 so that a third pick hits it.
        UtilSharedPreference.setMaxFavLanguage(app, 2)
        val onBoard = open()
        // English is the only selection, so removing it would leave the list empty.
        tap(onBoard, "English")
        assertEquals("Fav. languages size can't be zero.", ShadowToast.getTextOfLatestToast())
        tap(onBoard, "Arabic")
        // English and Arabic already fill the maximum of 2, so Afrikaans is refused.
        tap(onBoard, "Afrikaans")
        assertEquals("Reached max. fav. languages size.", ShadowToast.getTextOfLatestToast())
        // With two selected, English still cannot be removed, but this time the message is
        // different.
        tap(onBoard, "English")
        assertEquals("You can not remove English.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("English", "Arabic"), onBoard.mFavList.map { it.language })
        // Removing Arabic is allowed, which leaves only the English row in both the favourites and
        // the checked marks.
        tap(onBoard, "Arabic")
        assertEquals(listOf(LangRoom("English", "en", 11)), onBoard.mFavList)
        assertEquals(listOf("English"), onBoard.mAllList.filter { it.selected }.map { it.langRoom.language })
    }
}
