/*
 * Tests the screen that lists every language and marks which models are on the device. mark lays
 * out the list so every row is bound, finds a row by language name, and returns the resource id of
 * its download icon. One test downloads French before opening the screen, checks the count and the
 * icons, then taps Arabic and waits for the count and the icon to change. The other test removes
 * the network and checks that a tap shows a toast and downloads nothing.
 */
package com.teltalix.android.translator

import android.net.ConnectivityManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateModelManager
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateRemoteModel
import com.teltalix.android.translator.ui.components.manage_language.ActivityManageLangs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ManageLangsTest : AppTest() {

    private fun mark(screen: ActivityManageLangs, language: String): Int {
        val recycler = screen.findViewById<RecyclerView>(R.id.id_recycler_view)
        layOut(recycler)
        val position = screen.mLangList.indexOfFirst { it.langRoom.language == language }
        // The row must be bound, which layOut guarantees. Otherwise
        // findViewHolderForAdapterPosition returns null and the !! throws.
        val image = recycler.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<ImageView>(R.id.id_img_download)
        return shadowOf(image.drawable).createdFromResId
    }

    @Test
    fun listsDownloadedMarksAndATapDownloadsThatModel() {
        // French (17) is downloaded before the screen opens, so the list starts with English and
        // French marked.
        val task = FirebaseTranslateModelManager.getInstance().downloadRemoteModelIfNeeded(FirebaseTranslateRemoteModel.Builder(17).build())
        idleUntil { task.isComplete }
        val screen = Robolectric.buildActivity(ActivityManageLangs::class.java).setup().get()
        val count = screen.findViewById<TextView>(R.id.id_txt_downloaded_language_size)
        // The count is loaded asynchronously. "2" means English and French.
        idleUntil { count.text == "2" }
        assertEquals(59, screen.mLangList.size)
        assertEquals(listOf("English", "French"), screen.mLangList.filter { it.downloaded }.map { it.langRoom.language })
        assertEquals(R.drawable.ic_done_green_24dp, mark(screen, "French"))
        assertEquals(R.drawable.ic_file_download_black_24dp, mark(screen, "Arabic"))

        val recycler = screen.findViewById<RecyclerView>(R.id.id_recycler_view)
        val arabic = screen.mLangList.indexOfFirst { it.langRoom.language == "Arabic" }
        // Tapping Arabic's icon starts its download. When it finishes, the count becomes "3" and
        // code 1 appears among the downloaded models.
        recycler.findViewHolderForAdapterPosition(arabic)!!.itemView.findViewById<ImageView>(R.id.id_img_download).performClick()
        idleUntil { count.text == "3" }
        assertEquals(setOf(1, 11, 17), downloadedLanguages())
        assertEquals(R.drawable.ic_done_green_24dp, mark(screen, "Arabic"))
    }

    @Test
    fun aTapWithoutNetworkDownloadsNothing() {
        // With no active network the screen's connectivity check fails.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val screen = Robolectric.buildActivity(ActivityManageLangs::class.java).setup().get()
        // "1" is English alone, which is present without any download.
        idleUntil { screen.findViewById<TextView>(R.id.id_txt_downloaded_language_size).text == "1" }
        val recycler = screen.findViewById<RecyclerView>(R.id.id_recycler_view)
        layOut(recycler)
        // Row 0 is the first language in the list. The tap ends in a toast, and the downloaded set
        // stays {11}.
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.id_img_download).performClick()
        idleUntil { true }
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast())
        assertEquals(setOf(11), downloadedLanguages())
    }
}
