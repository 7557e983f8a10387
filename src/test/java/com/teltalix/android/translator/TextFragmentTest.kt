/*
 * Robolectric tests that drive the text-translation screen of ActivityHome through its views and
 * the stored text-language preferences. openText starts the home activity with French and Arabic
 * rows, opens the screen from the navigation drawer and waits until it can translate. Each test
 * stores its languages before opening, because the screen picks up those preferences when it
 * starts. Results come from the stub FirebaseTranslator, which marks text with the target tag, so
 * a French target yields "[fr] good morning".
 */
package com.teltalix.android.translator

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.teltalix.android.translator.room.language.LangRoom
import com.teltalix.android.translator.ui.components.home.ActivityHome
import com.teltalix.android.translator.utils.UtilSharedPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TextFragmentTest : AppTest() {

    private fun openText(): ActivityHome {
        // 17 and 1 are the positions of "fr" and "ar" in the stub's language tag table.
        val home = startHome(LangRoom("French", "fr", 17), LangRoom("Arabic", "ar", 1))
        home.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.nav_translate_text, 0)
        // The safe call lets the wait poll before the screen's views exist. Waiting for
        // translatorReady matters because the stub translator fails while a model file is missing.
        idleUntil { home.findViewById<Spinner>(R.id.id_spn_language1)?.adapter != null && translatorReady(home) }
        return home
    }

    /**
     * Lists every adapter entry in position order, so a test can compare a spinner's whole
     * contents at once.
     */
    private fun items(spinner: Spinner) = (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) }

    @Test
    fun typedTextIsTranslatedAndBlankTextIgnored() {
        UtilSharedPreference.setTextTarget(app, "French")
        val home = openText()
        val translated = home.findViewById<TextView>(R.id.id_txt_translated_text)
        // Whitespace-only input must leave the result empty after a translate click.
        home.findViewById<EditText>(R.id.id_edt_source).setText("   ")
        home.findViewById<View>(R.id.id_img_action_translate).performClick()
        idleUntil { true }
        assertEquals("", translated.text.toString())

        home.findViewById<EditText>(R.id.id_edt_source).setText("good morning")
        home.findViewById<View>(R.id.id_img_action_translate).performClick()
        idleUntil { translated.text.isNotEmpty() }
        assertEquals("[fr] good morning", translated.text.toString())

        home.findViewById<View>(R.id.id_img_copy_txt).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("[fr] good morning", clipboard.primaryClip!!.getItemAt(0).text)
        home.findViewById<View>(R.id.id_img_share_txt).performClick()
        // The share click starts a chooser, so the send intent is unwrapped from its EXTRA_INTENT
        // before its text is read.
        val share = shadowOf(home).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("[fr] good morning", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun spinnersPutEnglishFirstAndFallBackFromAGoneLanguage() {
        // German is stored as the source although startHome offers only French and Arabic.
        UtilSharedPreference.setTextSource(app, "German")
        UtilSharedPreference.setTextTarget(app, "French")
        val home = openText()
        val source = home.findViewById<Spinner>(R.id.id_spn_language1)
        // English comes first, and Arabic precedes French even though startHome received French
        // first.
        assertEquals(listOf("English", "Arabic", "French"), items(source))
        assertEquals("English", source.selectedItem)
        // The fallback to English for the missing German is written back to the stored source
        // preference.
        assertEquals("English", UtilSharedPreference.getTextSource(app))
        assertEquals("French", home.findViewById<Spinner>(R.id.id_spn_language2).selectedItem)
    }

    @Test
    fun swapExchangesSourceAndTarget() {
        UtilSharedPreference.setTextTarget(app, "Arabic")
        val home = openText()
        home.findViewById<View>(R.id.id_img_exchange_src_target).performClick()
        // Swapping changes the language pair, so the wait needs both the new stored source and a
        // ready translator.
        idleUntil { UtilSharedPreference.getTextSource(app) == "Arabic" && translatorReady(home) }
        assertEquals("Arabic", home.findViewById<TextView>(R.id.id_txt_source_lang).text)
        assertEquals("English", home.findViewById<TextView>(R.id.id_txt_target_lang).text)
        assertEquals("English", UtilSharedPreference.getTextTarget(app))
    }
}
