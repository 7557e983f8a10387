package com.teltalix.android.translator

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.widget.TextView
import com.teltalix.android.translator.room.language.LangRoom
import com.teltalix.android.translator.utils.UtilSharedPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

class VoiceFragmentTest : AppTest() {

    @Test
    fun recordedSpeechIsShownTranslatedAndSpokenAndRepeatTranslatesAgain() {
        ShadowTextToSpeech.addLanguageAvailability(Locale("fr"))
        UtilSharedPreference.setVoiceSource(app, "Arabic")
        UtilSharedPreference.setVoiceTarget(app, "French")
        val home = startHome(LangRoom("French", "fr", 17), LangRoom("Arabic", "ar", 1))

        home.findViewById<android.view.View>(R.id.idImgRecordVoice).performClick()
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
        assertEquals("ar", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))

        val result = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("marhaba"))
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, result)
        val translated = home.findViewById<TextView>(R.id.idTxtTranslatedText)
        idleUntil { translated.text.isNotEmpty() }
        assertEquals("marhaba", home.findViewById<TextView>(R.id.idTxtConvertedText).text)
        assertEquals("[fr] marhaba", translated.text)
        assertEquals("[fr] marhaba", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)

        translated.text = ""
        home.findViewById<android.view.View>(R.id.idImgRepeatTranslate).performClick()
        idleUntil { translated.text.isNotEmpty() }
        assertEquals("[fr] marhaba", translated.text)
    }
}
