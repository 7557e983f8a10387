/*
 * Robolectric tests for the voice screen of ActivityHome: the first-start walkthrough prompts,
 * speech recognition through text-to-speech, and language choice in the two spinners. prompt and
 * pressFocal let a test tap the walkthrough prompt that is currently shown. Translated text comes
 * from the stub translator, which prefixes the target tag, for example "[fr] marhaba".
 * downloadedLanguages reports stub language codes such as 11 for "en" and 17 for "fr".
 */
package com.teltalix.android.translator

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.speech.RecognizerIntent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import com.teltalix.android.translator.room.language.LangRoom
import com.teltalix.android.translator.utils.UtilSharedPreference
import com.teltalix.android.translator.ui.components.home.ActivityHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration
import java.util.Locale

class VoiceFragmentTest : AppTest() {

    /**
     * Searches by simple class name, depth first. Among a group's children it keeps the last
     * match, so the prompt added most recently, which is drawn on top, wins.
     */
    private fun prompt(view: View): View? = when {
        view.javaClass.simpleName == "PromptView" -> view
        view is ViewGroup -> (0 until view.childCount).mapNotNull { prompt(view.getChildAt(it)) }.lastOrNull()
        else -> null
    }

    /** Presses the focal area of the prompt shown, over the target's centre, and lets it finish. */
    private fun pressFocal(home: ActivityHome, target: View) {
        // The !! fails the test here when no prompt is shown.
        val promptView = prompt(home.window.decorView)!!
        // The target's window position is converted into prompt-local coordinates: a 40×40 target
        // at (100, 300) under a prompt at (0, 80) is pressed at (120, 240).
        val at = IntArray(2).also { target.getLocationInWindow(it) }
        val origin = IntArray(2).also { promptView.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        promptView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN,
                at[0] - origin[0] + target.width / 2f, at[1] - origin[1] + target.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun firstStartWalkThroughEndsInTheHomeMenuPromptThatSetsUpTheTranslator() {
        idleUntil { storedFavourites().isNotEmpty() }
        val home = Robolectric.buildActivity(ActivityHome::class.java).setup().get()
        val record = home.findViewById<View>(R.id.idImgRecordVoice)
        // The record button is disabled while the walkthrough runs, so this wait shows that the
        // walkthrough has started.
        idleUntil { !record.isEnabled }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The prompts come in this order: record button, source spinner, target spinner, spinner
        // row, repeat button.
        for (target in listOf(R.id.idImgRecordVoice, R.id.idSpnLanguage1, R.id.idSpnLanguage2, R.id.idLlSpinners, R.id.idImgRepeatTranslate)) {
            pressFocal(home, home.findViewById(target))
        }
        assertTrue(record.isEnabled)
        // Finishing those five prompts re-enables recording but does not yet mark the walkthrough
        // as shown.
        assertFalse(UtilSharedPreference.getIsWalkThroughShown(app))
        ShadowDialog.reset()

        // The prompt on the toolbar's second child is the last one, and pressing it sets the shown
        // flag.
        pressFocal(home, home.findViewById<ViewGroup>(R.id.toolbar).getChildAt(1))
        assertTrue(UtilSharedPreference.getIsWalkThroughShown(app))
        idleUntil { translatorReady(home) }
    }

    @Test
    fun recordedSpeechIsShownTranslatedAndSpokenAndRepeatTranslatesAgain() {
        // The shadow text-to-speech engine is told that French is available before any speech is
        // checked.
        ShadowTextToSpeech.addLanguageAvailability(Locale("fr"))
        UtilSharedPreference.setVoiceSource(app, "Arabic")
        UtilSharedPreference.setVoiceTarget(app, "French")
        val home = startHome(LangRoom("French", "fr", 17), LangRoom("Arabic", "ar", 1))

        home.findViewById<View>(R.id.idImgRecordVoice).performClick()
        // The record click must start speech recognition for a result, in the stored source
        // language "ar", with the free-form model.
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
        assertEquals("ar", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL))

        val result = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("marhaba"))
        // Hands "marhaba" back as the recognizer's result, as the activity would receive it.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, result)
        val translated = home.findViewById<TextView>(R.id.idTxtTranslatedText)
        idleUntil { translated.text.isNotEmpty() }
        assertEquals("marhaba", home.findViewById<TextView>(R.id.idTxtConvertedText).text)
        assertEquals("[fr] marhaba", translated.text)
        assertEquals("[fr] marhaba", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)

        // Clearing the result makes the next wait pass only once the repeat click produces a new
        // translation.
        translated.text = ""
        home.findViewById<View>(R.id.idImgRepeatTranslate).performClick()
        idleUntil { translated.text.isNotEmpty() }
        assertEquals("[fr] marhaba", translated.text)
    }

    @Test
    fun pickingALanguageInEitherSpinnerSavesItAndSetsUpTheTranslatorForThePair() {
        // Afrikaans has code 0, the code that a lookup by name alone carries.
        val home = startHome(LangRoom("French", "fr", 17), LangRoom("Arabic", "ar", 1), LangRoom("Afrikaans", "af", 0))
        ShadowDialog.reset()
        // Position 3 is French, because English leads, followed by Afrikaans, Arabic and French.
        home.findViewById<Spinner>(R.id.idSpnLanguage2).setSelection(3)
        idleUntil { translatorReady(home) }
        assertEquals("French", UtilSharedPreference.getVoiceTarget(app))
        assertEquals("French", home.findViewById<TextView>(R.id.idTxtTargetLang).text)
        // 11 and 17 are the stub codes of English and French, so picking a target downloads models
        // for both languages of the pair.
        assertEquals(setOf(11, 17), downloadedLanguages())

        ShadowDialog.reset()
        // Position 2 is Arabic. Its code 1 is added to the downloaded set and the earlier models
        // stay; code 0 never appears.
        home.findViewById<Spinner>(R.id.idSpnLanguage1).setSelection(2)
        idleUntil { translatorReady(home) }
        assertEquals("Arabic", UtilSharedPreference.getVoiceSource(app))
        assertEquals(setOf(1, 11, 17), downloadedLanguages())
    }
}
