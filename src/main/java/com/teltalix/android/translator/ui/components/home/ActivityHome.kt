/*
 * Hosts a voice or text translation fragment in one content frame and performs translation and
 * speech for them. initTranslator builds an on-device Firebase translator for a language pair,
 * downloads its model behind a progress dialog, and on success rebuilds a TextToSpeech engine for
 * the target language. translate then runs text through that translator, hands the result to
 * whichever fragment is showing, and speaks it if the engine accepted the language. Because
 * mTranslator is lateinit and only assigned in initTranslator, that method must run before
 * translate. The speech engine is released in onDestroy and again each time a new pair's model
 * arrives.
 */
package com.teltalix.android.translator.ui.components.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.google.android.material.navigation.NavigationView
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslator
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions
import com.teltalix.android.translator.R
import com.teltalix.android.translator.room.language.LangRoom
import com.teltalix.android.translator.room.language.LangRoomRepositoryHelper
import com.teltalix.android.translator.ui.base.ActivityDrawerBase
import com.teltalix.android.translator.ui.components.donation.ActivityDonation
import com.teltalix.android.translator.ui.components.home.text.TextFragment
import com.teltalix.android.translator.ui.components.home.voice.VoiceFragment
import com.teltalix.android.translator.ui.components.settings.ActivitySettings
import com.teltalix.android.translator.utils.UtilDialog
import com.teltalix.android.translator.utils.UtilFunctions
import com.teltalix.android.translator.utils.UtilSharedPreference

import java.util.Locale

import org.jetbrains.anko.info

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

class ActivityHome : ActivityDrawerBase() {
    /**
     * Starts true and is rewritten only by a successful speech-engine init; if init fails, the
     * previous value stays, and translate reads it to choose between speaking and a toast.
     */
    private var mSpeechSupport = true
    private lateinit var mTranslator: FirebaseTranslator
    /**
     * Null until the first model download succeeds; each later success replaces it.
     */
    private var mTextToSpeech: TextToSpeech? = null
    private lateinit var mTranslatorOptions: FirebaseTranslatorOptions
    private lateinit var mNavDrawerMenu: Menu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        findViewById<Toolbar>(R.id.toolbar).title = "Free Translate"
        mNavDrawerMenu = findViewById<NavigationView>(R.id.navigation_view).menu
        initMaterialDialog(this)
        initMaterialDialogDownload(this)
        // Must follow the assignment of mNavDrawerMenu, because startVoiceFragment checks an item
        // in that menu.
        startVoiceFragment()
    }

    override fun onSideNavItemSelected(menuItem: MenuItem) {
        when(menuItem.itemId){
            R.id.nav_translate_voice -> startVoiceFragment()
            R.id.nav_translate_text -> startTextFragment()
            R.id.nav_donation -> startActivity(Intent(this@ActivityHome, ActivityDonation::class.java))
            R.id.nav_settings -> startActivity(Intent(this, ActivitySettings::class.java))
        }
    }

    override fun onDestroy() {
        // Stop comes before shutdown so any speech in progress ends before the engine is released.
        mTextToSpeech?.stop()
        mTextToSpeech?.shutdown()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back from the text screen returns to the voice screen; back from the voice screen closes
        // the activity. This is needed because fragments are swapped without a back stack.
        if(supportFragmentManager.findFragmentById(R.id.id_frame_content) is TextFragment){
          startVoiceFragment()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Replaces the current translator even if the download later fails, so translate uses the new
     * pair from this point on.
     */
    fun initTranslator(sourceLang: LangRoom, targetLang: LangRoom) {
        UtilDialog.showProgressDialog(mProgressDialogDownload, true)
        mTranslatorOptions = FirebaseTranslatorOptions.Builder()
                .setSourceLanguage(sourceLang.code)
                .setTargetLanguage(targetLang.code)
                .build()
        val naturalLanguage = FirebaseNaturalLanguage.getInstance()
        mTranslator = naturalLanguage.getTranslator(mTranslatorOptions)
        // The progress dialog shown above is hidden in both listeners, so it closes whether the
        // download succeeds or fails.
        mTranslator.downloadModelIfNeeded()
                .addOnSuccessListener {
                    UtilDialog.showProgressDialog(mProgressDialogDownload, false)
                    Toast.makeText(this, "Available", Toast.LENGTH_SHORT).show()
                    // After onDestroy no engine is built, since nothing would shut it down.
                    if (isDestroyed) return@addOnSuccessListener
                    // The old engine is released before its replacement is built; otherwise it
                    // would never be shut down.
                    mTextToSpeech?.stop()
                    mTextToSpeech?.shutdown()
                    // Initialisation is asynchronous, so a translation that finishes before this
                    // callback may try to speak with an engine that is not yet ready.
                    mTextToSpeech = TextToSpeech(this, TextToSpeech.OnInitListener { status ->
                        if (status == TextToSpeech.SUCCESS) {
                            // The locale comes from the target language's bcp tag. For example, a
                            // LANG_NOT_SUPPORTED result sets mSpeechSupport to false, while
                            // LANG_AVAILABLE keeps it true. A null result can only come from a
                            // null engine and counts as supported.
                            val result = mTextToSpeech?.setLanguage(Locale(targetLang.bcp))
                            mSpeechSupport = (result == null || result != TextToSpeech.LANG_MISSING_DATA)
                                    && (result == null || result != TextToSpeech.LANG_NOT_SUPPORTED)
                        } else {
                            Toast.makeText(this@ActivityHome, "Text to speech error", Toast.LENGTH_SHORT).show()
                        }
                    })
                }
                .addOnFailureListener { e ->
                    UtilDialog.showProgressDialog(mProgressDialogDownload, false)
                    Toast.makeText(this, "Error: " + e.message, Toast.LENGTH_SHORT).show()
                }
    }

    private fun downloadFavModels() {
        LangRoomRepositoryHelper.instance.getLangForOnce()
                .subscribe({ langRoom ->
                    val languages = ArrayList<Int>()
                    langRoom.forEach { languages.add(it.code) }
                    UtilFunctions.downloadLanguageModels(languages)
                }, { e ->
                    info { "error: " + e.message }
                })
    }

    fun translate(text: String) {
        // The result is delivered to the fragment first and only then spoken, so the text appears
        // even when speech is unavailable.
        mTranslator.translate(text)
                .addOnSuccessListener { translatedText ->
                    sendBackTranslatedText(translatedText)
                    if (mSpeechSupport) {
                        // Speaks at 0.9 times the normal rate.
                        mTextToSpeech?.setSpeechRate(0.9f)
                        speakVer21(translatedText)
                    } else {
                        UtilFunctions.showToast(this, "Voice output not supported.")
                    }
                }
                .addOnFailureListener { e -> UtilFunctions.showToast(this, "error: " + e.message) }
    }

    private fun sendBackTranslatedText(translated: String) {
        // Only the two known fragment types receive the text; for anything else in the frame, the
        // translation is dropped.
        val fragment = supportFragmentManager.findFragmentById(R.id.id_frame_content)
        if (fragment is VoiceFragment) {
            fragment.pasteTranslatedText(translated)
        } else if (fragment is TextFragment) {
            fragment.pasteTranslatedText(translated)
        }
    }

    /**
     * On API 21 and above, uses the overload that takes an utterance id; older devices fall back
     * to the deprecated map-based call, which is why the warning is suppressed.
     */
    @Suppress("DEPRECATION")
    private fun speakVer21(translated: String) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // QUEUE_FLUSH cuts off any speech still playing, so only the latest translation is
            // heard.
            mTextToSpeech?.speak(translated, TextToSpeech.QUEUE_FLUSH, null, "12345")
        } else {
            mTextToSpeech?.speak(translated, TextToSpeech.QUEUE_FLUSH, null)
        }
    }

    /**
     * Updates the toolbar title and checks the drawer item so the navigation state matches the new
     * fragment.
     */
    private fun startVoiceFragment() {
        findViewById<Toolbar>(R.id.toolbar).title = "Translate Voice"
        mNavDrawerMenu.findItem(R.id.nav_translate_voice).isChecked = true
        startFragment(VoiceFragment())
    }

    private fun startTextFragment() {
        findViewById<Toolbar>(R.id.toolbar).title = "Translate Text"
        mNavDrawerMenu.findItem(R.id.nav_translate_text).isChecked = true
        startFragment(TextFragment())
    }

    /**
     * replace leaves a single fragment in the frame, and because nothing is added to the back
     * stack, back navigation falls to onBackPressed.
     */
    private fun startFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.id_frame_content, fragment)
                .commit()
    }

    fun shareText(text: String) {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_TEXT, text)
        // Wraps the send intent in a chooser so the user picks the target app each time.
        startActivity(Intent.createChooser(share, "Share using.."))
    }

    fun copyLinkToClipBoard(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces whatever is currently on the clipboard with the text.
        clipboard.setPrimaryClip(ClipData.newPlainText("label", text))
        UtilFunctions.showToast(this@ActivityHome, "Copied")
    }

    /**
     * Shows a walkthrough prompt pointing at toolbar child index 1, which serves as the menu
     * button target.
     */
    fun homeMenu(sourceLang: LangRoom, targetLang: LangRoom){
        MaterialTapTargetPrompt.Builder(this@ActivityHome)
                .setPrimaryText("This is main menu")
                .setSecondaryText("Explore all menu options to know the app better.")
                .setBackgroundColour(ContextCompat.getColor(this@ActivityHome, R.color.colorPrimary))
                .setAnimationInterpolator(FastOutSlowInInterpolator())
                .setMaxTextWidth(R.dimen.tap_target_menu_max_width)
                .setAutoDismiss(false)
                .setIcon(R.drawable.ic_menu_black_24dp)
                .setTarget(findViewById<Toolbar>(R.id.toolbar).getChildAt(1))
                .setPromptStateChangeListener { _, state ->
                    if(state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED){
                        // Pressing the focal area records that the walkthrough was shown, then
                        // starts the translator for the given pair.
                        UtilSharedPreference.setIsWalkThroughShown(this@ActivityHome, true)
                        initTranslator(sourceLang, targetLang)
                    }
                }
                .show()
    }
}
