/*
 * Drives the home screen through its drawer and its translator set-up. select taps a drawer item
 * by id and runs the main looper once so the fragment change commits. content reports which
 * fragment fills the content frame. One test moves between the voice and text screens, presses
 * back, and checks which activities the drawer starts. The other test seeds French as a favourite
 * and as the voice target, then checks that both models are downloaded and that speech uses
 * French.
 */
package com.teltalix.android.translator

import android.speech.tts.TextToSpeech
import androidx.appcompat.widget.Toolbar
import com.google.android.material.navigation.NavigationView
import com.teltalix.android.translator.room.language.LangRoom
import com.teltalix.android.translator.ui.components.donation.ActivityDonation
import com.teltalix.android.translator.ui.components.home.ActivityHome
import com.teltalix.android.translator.ui.components.home.text.TextFragment
import com.teltalix.android.translator.ui.components.home.voice.VoiceFragment
import com.teltalix.android.translator.ui.components.settings.ActivitySettings
import com.teltalix.android.translator.utils.UtilSharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

class HomeTest : AppTest() {

    private fun select(home: ActivityHome, item: Int) {
        home.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(item, 0)
        // Fragment transactions are posted to the main looper, so one pass is needed before
        // content shows the new fragment.
        idleUntil { true }
    }

    private fun content(home: ActivityHome) = home.supportFragmentManager.findFragmentById(R.id.id_frame_content)

    @Test
    fun drawerOpensEachScreenAndBackFromTextReturnsToVoice() {
        val home = startHome()
        assertTrue(content(home) is VoiceFragment)
        select(home, R.id.nav_translate_text)
        assertTrue(content(home) is TextFragment)
        assertEquals("Translate Text", home.findViewById<Toolbar>(R.id.toolbar).title)
        // Back from the text screen must bring back the voice fragment and mark its drawer item as
        // checked again.
        home.onBackPressed()
        idleUntil { true }
        assertTrue(content(home) is VoiceFragment)
        assertTrue(home.findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.nav_translate_voice).isChecked)

        select(home, R.id.nav_donation)
        // nextStartedActivity removes the intent it returns, so each assertion sees only the
        // activity started by the select just before it.
        assertEquals(ActivityDonation::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        select(home, R.id.nav_settings)
        assertEquals(ActivitySettings::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun translatorSetUpDownloadsThePairAndSpeaksTheTarget() {
        // The test speech engine reports French as available only after this call. Without it,
        // setting the French locale would not take.
        ShadowTextToSpeech.addLanguageAvailability(Locale("fr"))
        UtilSharedPreference.setVoiceTarget(app, "French")
        val home = startHome(LangRoom("French", "fr", 17))
        // 11 is English and 17 is French, as the LangRoom values show, so both languages of the
        // pair are on the device.
        assertEquals(setOf(11, 17), downloadedLanguages())
        idleUntil { ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The shadow engine does not initialise itself, so success is signalled by hand. The app
        // then sets the target locale.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(Locale("fr"), tts.currentLanguage)
        assertTrue(translatorReady(home))
    }
}
