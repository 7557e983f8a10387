/*
 * Tests the settings screen. openSheet clicks the size row, lets the main looper commit the bottom
 * sheet, finds the sheet by its class-name tag and returns its view. One test moves the
 * favourite-size limit with the sheet's plus and minus buttons up to 59 and down to 2, and checks
 * the toasts at each bound and the explanation dialog. The other test clicks each row and checks
 * the activity or intent it starts.
 */
package com.teltalix.android.translator

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.teltalix.android.translator.ui.components.manage_language.ActivityManageLangs
import com.teltalix.android.translator.ui.components.onboard.ActivityOnBoard
import com.teltalix.android.translator.ui.components.settings.ActivitySettings
import com.teltalix.android.translator.ui.components.settings.FavLangSizeBottomDialog
import com.teltalix.android.translator.utils.UtilSharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class SettingsTest : AppTest() {

    private fun openSheet(settings: ActivitySettings): View {
        settings.findViewById<View>(R.id.id_ll_change_fav_lang_size).performClick()
        idleUntil { true }
        val sheet = settings.supportFragmentManager.findFragmentByTag(FavLangSizeBottomDialog::class.java.simpleName) as FavLangSizeBottomDialog
        return sheet.requireView()
    }

    private fun press(sheet: View, button: Int) {
        sheet.findViewById<View>(button).performClick()
    }

    @Test
    fun sizeSheetMovesWithinTwoToFiftyNineAndExplainsWhy() {
        // Starting at 58 lets one press of plus reach the upper bound of 59.
        UtilSharedPreference.setMaxFavLanguage(app, 58)
        val settings = Robolectric.buildActivity(ActivitySettings::class.java).setup().get()
        assertEquals("VT Translator v1.0.5", settings.findViewById<TextView>(R.id.id_txt_version).text)
        val rowSize = settings.findViewById<TextView>(R.id.id_txt_fav_language_size)
        assertEquals("58", rowSize.text)

        var sheet = openSheet(settings)
        press(sheet, R.id.id_fl_count_select_positive)
        // A press writes the preference and updates the settings row's text at once.
        assertEquals(59, UtilSharedPreference.getMaxFavLanguage(app))
        assertEquals("59", rowSize.text)
        // At 59, plus is refused with a toast, and the stored value does not change.
        press(sheet, R.id.id_fl_count_select_positive)
        assertEquals("Max. size can't be more than 59", ShadowToast.getTextOfLatestToast())
        assertEquals(59, UtilSharedPreference.getMaxFavLanguage(app))

        // The preference is set directly, and reopening the sheet makes it read the new value of
        // 3.
        UtilSharedPreference.setMaxFavLanguage(app, 3)
        sheet = openSheet(settings)
        press(sheet, R.id.id_fl_count_select_negative)
        assertEquals("2", sheet.findViewById<TextView>(R.id.id_txt_fav_language_size).text)
        // At 2, minus is refused with a toast, and the value stays at 2.
        press(sheet, R.id.id_fl_count_select_negative)
        assertEquals("Min. size can't be less than 2", ShadowToast.getTextOfLatestToast())
        assertEquals(2, UtilSharedPreference.getMaxFavLanguage(app))

        // The "why" button opens an alert that explains the limit from the total of 59 languages.
        press(sheet, R.id.id_img_btn_why)
        val why = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(why.isShowing)
        assertTrue(why.findViewById<TextView>(android.R.id.message)!!.text.startsWith("We have total of 59 languages."))
    }

    @Test
    fun rowsOpenTheirScreensAndIntents() {
        val settings = Robolectric.buildActivity(ActivitySettings::class.java).setup().get()
        // Clicks a row and removes the intent that the click started, so each call sees only its
        // own row's intent.
        fun open(row: Int): Intent {
            settings.findViewById<View>(row).performClick()
            return shadowOf(settings).nextStartedActivity
        }
        assertEquals(ActivityOnBoard::class.java.name, open(R.id.id_ll_edit_fav_language).component!!.className)
        assertEquals(ActivityManageLangs::class.java.name, open(R.id.id_ll_download_language).component!!.className)
        // Share and feedback wrap their real intent, so the test reads it from EXTRA_INTENT.
        val share = open(R.id.id_ll_share_app).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text ends with a store id query for this app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("?id=${app.packageName}"))
        val mail = open(R.id.id_ll_feedback).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        // Rate opens a market details URI for this package directly, with no wrapping intent.
        assertEquals("market://details?id=${app.packageName}", open(R.id.id_ll_rate_play_store).dataString)
    }
}
