/*
 * Drives voice translation: the user picks a source and a target language from two spinners,
 * speaks into the platform speech recognizer, and the recognized text is handed to the hosting
 * ActivityHome for translation. The translated text comes back through pasteTranslatedText.
 * onViewCreated attaches the button and spinner listeners, then observes the language list. Each
 * emission re-sorts the list and rebuilds both spinners in initAdapter, which restores the saved
 * pair from UtilSharedPreference, writes it back, and then either runs the walkthrough or sets up
 * the translator. mSourceLang and mTargetLang are the state shared by the spinners, the recorder
 * and the translator calls.
 */
package com.teltalix.android.translator.ui.components.home.voice

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.teltalix.android.translator.R
import com.teltalix.android.translator.room.language.LangRoom
import com.teltalix.android.translator.room.language.LangRoomRepositoryHelper
import com.teltalix.android.translator.ui.base.FragmentBase
import com.teltalix.android.translator.ui.components.home.ActivityHome
import com.teltalix.android.translator.utils.UtilSharedPreference

import java.util.Locale

import kotlinx.android.synthetic.main.fragment_voice.*

import org.jetbrains.anko.info

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal

class VoiceFragment : FragmentBase(), AdapterView.OnItemSelectedListener {

  /**
   * Source side of the pair: its bcp value is the recognizer language, and it is passed with
   * mTargetLang to initTranslator and homeMenu.
   */
  private var mSourceLang = LangRoom()
  private var mTargetLang = LangRoom()
  /**
   * Counts the selection callbacks being skipped. The first two callbacks, counted across both
   * spinners together, only increment it. From the third callback on, selections update the pair.
   */
  private var mIsInitialized = 0
  /**
   * Spinner positions map straight to indices here, because initAdapter builds both adapters from
   * this list in order. The whole list is replaced on each observer emission.
   */
  private var mLangList = mutableListOf<LangRoom>()
  /**
   * Last recognized text, kept so the repeat button can send it again without recording. It stays
   * null until the first successful recognition.
   */
  private var mConvertedText: String? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_voice, container, false)
  }

  /**
   * The listeners are attached before the adapters and selections exist. That is why
   * onItemSelected skips the first callbacks.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initButton()
    initLanguages()
  }

  companion object {
    /**
     * Matched in onActivityResult to pick out results from the speech recognizer activity.
     */
    private const val REQ_CODE_VOICE_IN = 143
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Cancelled results, results without data and other request codes are ignored.
    if (requestCode == REQ_CODE_VOICE_IN && resultCode == Activity.RESULT_OK && data != null) {
      // Takes the first entry of the recognizer's result list as the spoken text.
      val convertedText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!![0]
      mConvertedText = convertedText
      idTxtConvertedText.text = convertedText
      // Empty text shows a toast and is not sent for translation.
      if (convertedText != "") {
        (activity as ActivityHome).translate(convertedText)
      } else {
        Toast.makeText(context, "Enter message", Toast.LENGTH_SHORT).show()
      }
    }
  }

  override fun onNothingSelected(parent: AdapterView<*>?) {
  }

  override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
    val spinner = parent as Spinner
    //work around of on item selected all time
    if (mIsInitialized < 2) {
      mIsInitialized++
    } else {
      if (spinner.id == R.id.idSpnLanguage1) {
        // Looks up the full LangRoom in mLangList from a LangRoom built from the displayed name
        // only. A null match leaves the pair unchanged.
        val findLangRoom = LangRoom.getObjectIsSame(mLangList, LangRoom(idSpnLanguage1.selectedItem.toString()))
        if (findLangRoom != null) {
          mSourceLang = findLangRoom
          info { "downloaded model: $findLangRoom and target: $mTargetLang" }
          // Saving the name lets initAdapter reselect it later. Then the translator is set up
          // again with the new source and the unchanged target.
          UtilSharedPreference.setVoiceSource(context, mSourceLang.language)
          (activity as ActivityHome).initTranslator(mSourceLang, mTargetLang)
          idTxtSourceLang.text = mSourceLang.language
        }
      } else if (spinner.id == R.id.idSpnLanguage2) {
        val findLangRoom = LangRoom.getObjectIsSame(mLangList, LangRoom(idSpnLanguage2.selectedItem.toString()))
        if (findLangRoom != null) {
          mTargetLang = findLangRoom
          info { "downloaded model2: $findLangRoom and target: $mTargetLang" }
          // Mirrors the source branch: persist the target, then set the translator up again with
          // the current source.
          UtilSharedPreference.setVoiceTarget(context, mTargetLang.language)
          (activity as ActivityHome).initTranslator(mSourceLang, mTargetLang)
          idTxtTargetLang.text = mTargetLang.language
        }
      }
    }
  }

  private fun initLanguages() {
    // The observer runs on every emission while the view lifecycle is active, so spinners and
    // selections are rebuilt each time the language data changes.
    LangRoomRepositoryHelper.instance
      .getLiveLang()
      .observe(
        viewLifecycleOwner,
        Observer { result ->
          val list = result as MutableList<LangRoom>
          info { "result: $list" }
          // An entry equal to English is pulled out, the rest are sorted by name, and English goes
          // back at index 0. Example: [French, English, Arabic] becomes [English, Arabic, French].
          // Without English, the list is only sorted.
          if (list.contains(LangRoom("English", "en", 11))) {
            list.remove(LangRoom("English", "en", 11))
            if (list.size > 1) list.sortBy { it.language }
            list.add(0, LangRoom("English", "en", 11))
          } else {
            if (list.size > 1) list.sortBy { it.language }
          }
          mLangList.clear()
          // mLangList now refers to the observed list itself, already sorted in place above.
          mLangList = list

          initAdapter()
        })
  }

  /**
   * Expects mLangList to hold at least one entry, because index 0 is read for the fallbacks. Both
   * spinners show the same names in mLangList order.
   */
  private fun initAdapter() {

    //Language list for spinner
    val stringList = mutableListOf<String?>()
    mLangList.forEach {
      stringList.add(it.language)
    }

    //List loaded in spinner
    val arrayAdapter1 = ArrayAdapter(context!!, R.layout.item_spinner_language, stringList)
    val arrayAdapter2 = ArrayAdapter(context!!, R.layout.item_spinner_language2, stringList)
    idSpnLanguage1.run {
      adapter = arrayAdapter1
    }
    idSpnLanguage2.run {
      adapter = arrayAdapter2
    }

    // An empty saved source falls back to the first entry, which is English whenever it is
    // present.
    if (UtilSharedPreference.getVoiceSource(context) == "") {
      val findLangRoom = LangRoom.getObjectIsSame(mLangList, mLangList[0])
      if (findLangRoom != null) {
        mSourceLang = findLangRoom
        idTxtSourceLang.text = mSourceLang.language
        idSpnLanguage1.setSelection(0)
      }
    } else {
      //not first time
      val sourceIndex = stringList.indexOf(UtilSharedPreference.getVoiceSource(context))
      info { "source index: $sourceIndex" }
      if (sourceIndex >= 0) {
        val findLangRoom = LangRoom.getObjectIsSame(mLangList, mLangList[sourceIndex])
        if (findLangRoom != null) {
          mSourceLang = findLangRoom
          idTxtSourceLang.text = mSourceLang.language
          idSpnLanguage1.setSelection(sourceIndex)
        }
      } else {
        val findLangRoom = LangRoom.getObjectIsSame(mLangList, mLangList[0])
        if (findLangRoom != null) {
          mSourceLang = findLangRoom
          idTxtSourceLang.text = mSourceLang.language
          idSpnLanguage1.setSelection(0)
        }
      }
    }

    //Get target

    if (UtilSharedPreference.getVoiceTarget(context) == "") {
      val findLangRoom = LangRoom.getObjectIsSame(mLangList, mLangList[0])
      if (findLangRoom != null) {
        mTargetLang = findLangRoom
        idTxtTargetLang.text = mTargetLang.language
        idSpnLanguage2.setSelection(0)
      }
    } else {
      //not first time
      val targetIndex = stringList.indexOf(UtilSharedPreference.getVoiceTarget(context))
      info { "target index: $targetIndex" }
      if (targetIndex >= 0) {
        val findLangRoom = LangRoom.getObjectIsSame(mLangList, mLangList[targetIndex])
        if (findLangRoom != null) {
          mTargetLang = findLangRoom
          idTxtTargetLang.text = mTargetLang.language
          idSpnLanguage2.setSelection(targetIndex)
        }
      } else {
        val findLangRoom = LangRoom.getObjectIsSame(mLangList, mLangList[0])
        if (findLangRoom != null) {
          mTargetLang = findLangRoom
          idTxtTargetLang.text = mTargetLang.language
          idSpnLanguage2.setSelection(0)
        }
      }
    }

    //Need to store in sharedpref
    UtilSharedPreference.setVoiceSource(context, mSourceLang.language)
    UtilSharedPreference.setVoiceTarget(context, mTargetLang.language)

    // On the walkthrough path initTranslator is not called here. The sequence-complete listener
    // calls homeMenu with the pair instead.
    if (UtilSharedPreference.getIsWalkThroughShown(context).not()) {
      voiceFragmentWalkThrough()
    } else {
      (activity as ActivityHome).initTranslator(mSourceLang, mTargetLang)
    }
  }

  private fun logAvailableLocales() {
    info { "langauges: ${Locale.getAvailableLocales().toList()}" }
  }

  /**
   * Entry point for showing translated text, called from outside this fragment.
   */
  fun pasteTranslatedText(translatedText: String) {
    idTxtTranslatedText.text = translatedText
  }

  private fun initButton() {

    // Listeners for buttons
    idImgShareTxt.setOnClickListener {
      // Share and copy do nothing while no translated text is shown.
      if (idTxtTranslatedText.text.toString() != "") {
        (activity as ActivityHome).shareText(idTxtTranslatedText.text.toString())
      }
    }

    idImgCopyTxt.setOnClickListener {
      if (idTxtTranslatedText.text.toString() != "") {
        (activity as ActivityHome).copyLinkToClipBoard(idTxtTranslatedText.text.toString())
      }
    }

    idImgRecordVoice.setOnClickListener {
        // Recognition runs in the language of the current source, taken from its bcp field.
        startVoiceToTextService(mSourceLang.bcp)
    }

    idImgRepeatTranslate.setOnClickListener {
      // Before any recognition mConvertedText is null, so the tap does nothing.
      if (mConvertedText != null) {
        (activity as ActivityHome).translate(mConvertedText!!)
      }
    }

    idImgExchangeSrcTarget.setOnClickListener {
      // Indices come from indexOf on LangRoom instances built from the displayed names.
      val sourceIndex = mLangList.indexOf(LangRoom(idSpnLanguage1.selectedItem.toString()))
      val targetIndex = mLangList.indexOf(LangRoom(idSpnLanguage2.selectedItem.toString()))

      // Each setSelection fires onItemSelected, which past the initial skips updates, persists and
      // sets up the translator once per spinner. Example: source 0 and target 2 become source 2
      // and target 0.
      idSpnLanguage1.setSelection(targetIndex)
      idSpnLanguage2.setSelection(sourceIndex)
    }

    idSpnLanguage1.onItemSelectedListener = this
    idSpnLanguage2.onItemSelectedListener = this
  }

  private fun startVoiceToTextService(bcp47: String?) {
    // request speech input
    // intent to pop speech dialog
    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)

    // we will listen to the users voice in that particular language
    intent.run {
      putExtra(RecognizerIntent.EXTRA_PROMPT, "I am listening...")
      putExtra(RecognizerIntent.EXTRA_LANGUAGE, bcp47)
      putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
      putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, bcp47)
      putExtra(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, bcp47)
      putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, bcp47)
      putExtra("calling_package", bcp47)

      putExtra(RecognizerIntent.EXTRA_RESULTS, bcp47)
    }

    try {
      // If no activity can handle the speech intent, the exception is caught and its message shown
      // in a toast.
      startActivityForResult(intent, REQ_CODE_VOICE_IN)
    } catch (e: ActivityNotFoundException) {
      Toast.makeText(context, "error: " + e.message, Toast.LENGTH_SHORT).show()
    }
  }

  private fun voiceFragmentWalkThrough() {
    // Controls are disabled while the five prompts show in order. None auto-dismisses or closes on
    // back, so the user must step through each one.
    toggleViewState(false)
    MaterialTapTargetSequence()
      .addPrompt(
        MaterialTapTargetPrompt.Builder(this)
          .setTarget(idImgRecordVoice)
          .setBackgroundColour(ContextCompat.getColor(context!!, R.color.colorPrimary))
          .setPrimaryText("Speak")
          .setSecondaryText("Tap this and speak to record voice.")
          .setPromptBackground(RectanglePromptBackground())
          .setBackButtonDismissEnabled(false)
          .setAutoDismiss(false),
      )
      .addPrompt(
        MaterialTapTargetPrompt.Builder(this)
          .setTarget(idSpnLanguage1)
          .setBackgroundColour(ContextCompat.getColor(context!!, R.color.colorPrimary))
          .setPrimaryText("Source Language")
          .setSecondaryText("You can change source language from here.")
          .setPromptBackground(RectanglePromptBackground())
          .setBackButtonDismissEnabled(false)
          .setPromptFocal(RectanglePromptFocal())
          .setAutoDismiss(false),
      )
      .addPrompt(
        MaterialTapTargetPrompt.Builder(this)
          .setTarget(idSpnLanguage2)
          .setBackgroundColour(ContextCompat.getColor(context!!, R.color.colorPrimary))
          .setPrimaryText("Target Language")
          .setSecondaryText("You can change target language from here.")
          .setPromptBackground(RectanglePromptBackground())
          .setBackButtonDismissEnabled(false)
          .setPromptFocal(RectanglePromptFocal())
          .setAutoDismiss(false),
      )
      .addPrompt(
      MaterialTapTargetPrompt.Builder(this)
        .setTarget(idLlSpinners)
        .setBackgroundColour(ContextCompat.getColor(context!!, R.color.colorPrimary))
        .setPrimaryText("Fav. Languages")
        .setSecondaryText("Only favourite languages will be shown here. You can change fav. languages in settings.")
        .setPromptBackground(RectanglePromptBackground())
        .setBackButtonDismissEnabled(false)
        .setPromptFocal(RectanglePromptFocal())
        .setAutoDismiss(false)
        .setPrimaryTextColour(ContextCompat.getColor(context!!, R.color.md_deep_orange_600))
        .setSecondaryTextColour(ContextCompat.getColor(context!!, R.color.md_white_1000))
    )
      .addPrompt(
        MaterialTapTargetPrompt.Builder(this)
          .setTarget(idImgRepeatTranslate)
          .setBackgroundColour(ContextCompat.getColor(context!!, R.color.colorPrimary))
          .setPrimaryText("Repeat")
          .setSecondaryText("Tap here to translate same recorded voice again.")
          .setPromptBackground(RectanglePromptBackground())
          .setBackButtonDismissEnabled(false)
          .setAutoDismiss(false),
      )
    .setSequenceCompleteListener(object: MaterialTapTargetSequence.SequenceCompleteListener {
      override fun onSequenceComplete() {
        // Re-enables the controls and hands the resolved pair to the activity once the last prompt
        // finishes.
        toggleViewState(true)
        (activity as ActivityHome).homeMenu(mSourceLang, mTargetLang)
      }
    }).show()

  }

  /**
   * Covers only the two spinners and the record and repeat buttons. Share, copy and swap stay
   * enabled during the walkthrough.
   */
  private fun toggleViewState(isEnable: Boolean) {
    if (isEnable) {
      idSpnLanguage1.isEnabled = true
      idSpnLanguage2.isEnabled = true
      idImgRecordVoice.isEnabled = true
      idImgRepeatTranslate.isEnabled = true
    } else {
      idSpnLanguage1.isEnabled = false
      idSpnLanguage2.isEnabled = false
      idImgRecordVoice.isEnabled = false
      idImgRepeatTranslate.isEnabled = false
    }
  }

}
