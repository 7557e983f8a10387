/*
 * Shows a text-translation screen with two language spinners, a source input, a result view, and
 * share, copy, translate and swap buttons that call into the hosting ActivityHome. After the view
 * is created, button and spinner listeners are attached first, then the language LiveData is
 * observed. Each emission reorders the list, rebuilds both spinner adapters and restores the saved
 * source and target names from UtilSharedPreference. mLangList, mSourceLang and mTargetLang are
 * the shared state: the adapters index into mLangList, and each chosen pair is saved to
 * preferences and passed to initTranslator. onItemSelected skips its first two callbacks, so only
 * later selections change the languages.
 */
package com.teltalix.android.translator.ui.components.home.text

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.teltalix.android.translator.R
import com.teltalix.android.translator.room.language.LangRoom
import com.teltalix.android.translator.room.language.LangRoomRepositoryHelper
import com.teltalix.android.translator.ui.base.FragmentBase
import com.teltalix.android.translator.ui.components.home.ActivityHome
import com.teltalix.android.translator.utils.UtilSharedPreference
import org.jetbrains.anko.info

class TextFragment : FragmentBase(), AdapterView.OnItemSelectedListener{

    /**
     * Counts the ignored setup callbacks in onItemSelected; it rises to 2 and then stays there, as
     * nothing in this class resets it.
     */
    private var mIsInitialized = 0
    /**
     * Holds the language entries in spinner order; both adapters are built from it, so an index
     * into a spinner's items is also an index into this list.
     */
    private var mLangList: MutableList<LangRoom> = mutableListOf()
    /**
     * Current source and target entries; they start as default LangRoom objects and are replaced
     * once initAdapter or onItemSelected finds a match in mLangList.
     */
    private var mSourceLang = LangRoom()
    private var mTargetLang = LangRoom()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_text, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are attached before initLanguages sets any adapter, so the selections made
        // during setup reach onItemSelected and are counted there.
        initButton()
        initLanguages()
    }

    /**
     * Callback method to be invoked when an item in this view has been
     * selected. This callback is invoked only when the newly selected
     * position is different from the previously selected position or if
     * there was no selected item.
     * Implementers can call getItemAtPosition(position) if they need to access the
     * data associated with the selected item.
     *
     * @param parent   The AdapterView where the selection happened
     * @param view     The view within the AdapterView that was clicked
     * @param position The position of the view in the adapter
     * @param id       The row id of the item that is selected
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        // Both spinners share this listener, so the spinner id tells a source change from a target
        // change.
        val spinner = parent as Spinner
        // The first two selections come from setting up the spinners, not from the user
        if(mIsInitialized >= 2) {
            if (spinner.id == R.id.id_spn_language1) {
                // The chosen name is read from the spinner's selected item and looked up in
                // mLangList; a null result leaves the current source untouched.
                val findLangRoom = LangRoom.getObjectIsSame(
                    mLangList,
                    LangRoom(requireView().findViewById<Spinner>(R.id.id_spn_language1).selectedItem.toString())
                )
                if (findLangRoom != null) {
                    // The translator is rebuilt with the new source and the unchanged target, then
                    // the name is saved and shown; for example, picking French in the first
                    // spinner stores French as the text source and labels the source view French.
                    mSourceLang = findLangRoom
                    (activity as ActivityHome).initTranslator(mSourceLang, mTargetLang)
                    UtilSharedPreference.setTextSource(context, mSourceLang.language)
                    requireView().findViewById<TextView>(R.id.id_txt_source_lang).text = mSourceLang.language
                }
            } else if (spinner.id == R.id.id_spn_language2) {
                val findLangRoom = LangRoom.getObjectIsSame(
                        mLangList,
                        LangRoom(requireView().findViewById<Spinner>(R.id.id_spn_language2).selectedItem.toString())
                )

                if (findLangRoom != null) {
                    // Mirrors the source branch: only the target changes, and the translator is
                    // rebuilt with the kept source.
                    mTargetLang = findLangRoom
                    (activity as ActivityHome).initTranslator(mSourceLang, mTargetLang)
                    UtilSharedPreference.setTextTarget(context, mTargetLang.language)
                    requireView().findViewById<TextView>(R.id.id_txt_target_lang).text = mTargetLang.language
                }
            }
        } else{
            mIsInitialized++
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * Source Language 1
     * Target Language 2
     * */

    private fun initLanguages(){
        // Each emission rebuilds both spinner adapters and re-applies the saved selections. The
        // fragment's view is the lifecycle owner, so the observer ends with the view.
        LangRoomRepositoryHelper.instance.getLiveLang().observe(viewLifecycleOwner, { result ->
            val list = result as MutableList<LangRoom>
            info { "result: $list" }
            // When an entry equal to this English LangRoom is present, it is pulled out, the rest
            // is sorted by language name, and it is put back first; for example French, English,
            // Arabic becomes English, Arabic, French. Otherwise the list is only sorted.
            if(list.contains(LangRoom("English", "en", 11))){
                list.remove(LangRoom("English", "en", 11))

                if(list.size > 1)
                    list.sortBy{it.language}

                list.add(0, LangRoom("English", "en", 11))
            }
            else{
                if(list.size > 1)
                    list.sortBy{it.language}

            }

            mLangList.clear()
            // The emitted list itself becomes the shared list, so its reordered sequence is the
            // order the adapters show.
            mLangList = list

            initAdapter()
        })
    }

    private fun initAdapter(){
        val items = mutableListOf<String>()

        mLangList.forEach { value ->
            items.add(value.language)
        }
        // The two adapters use different row layouts but share one items list, so both spinners
        // list the same names at the same positions.
        val adapter = ArrayAdapter(context!!, R.layout.item_spinner_language, items)
        val adapter2 = ArrayAdapter(context!!, R.layout.item_spinner_language2, items)
        val spnSource =  requireView().findViewById<Spinner>(R.id.id_spn_language1)
        spnSource.adapter = adapter

        val spnDestination =  requireView().findViewById<Spinner>(R.id.id_spn_language2)
        spnDestination.adapter = adapter2

        // When the stored source name is empty, the first entry is chosen, which is English
        // whenever the list contained it.
        if(UtilSharedPreference.getTextSource(context) == ""){
            info { "text index1: nothing" }

            val findLangRoom = LangRoom.getObjectIsSame(mLangList, mLangList[0])
            if(findLangRoom != null) {
                mSourceLang = findLangRoom
                requireView().findViewById<TextView>(R.id.id_txt_source_lang).text = mSourceLang.language
                requireView().findViewById<Spinner>(R.id.id_spn_language1).setSelection(0)
            }
        }
        else{
            // indexOf on the names works because items were built from mLangList in the same
            // order; a stored name no longer in the list gives -1 and falls back to the first
            // entry.
            val sourceIndex = items.indexOf(UtilSharedPreference.getTextSource(context))
            info { "text index1: $sourceIndex" }

            if(sourceIndex >= 0) {
                val findLangRoom = LangRoom.getObjectIsSame(mLangList, mLangList[sourceIndex])
                if(findLangRoom != null) {
                    mSourceLang = findLangRoom
                    requireView().findViewById<TextView>(R.id.id_txt_source_lang).text = mSourceLang.language
                    requireView().findViewById<Spinner>(R.id.id_spn_language1).setSelection(sourceIndex)
                }
            }
            else {
                val findLangRoom = LangRoom.getObjectIsSame(mLangList, mLangList[0])
                if(findLangRoom != null) {
                    mSourceLang = findLangRoom
                    requireView().findViewById<TextView>(R.id.id_txt_source_lang).text =
                            mSourceLang.language
                    requireView().findViewById<Spinner>(R.id.id_spn_language1).setSelection(0)
                }
            }
        }

        // The target is restored the same way as the source, with its own stored name and the same
        // fallback to position 0.
        if(UtilSharedPreference.getTextTarget(context) == ""){
            info { "text index2: nothing" }
            val findLangRoom = LangRoom.getObjectIsSame(mLangList, mLangList[0])
            if(findLangRoom != null) {
                mTargetLang = findLangRoom
                requireView().findViewById<TextView>(R.id.id_txt_target_lang).text =
                        mTargetLang.language
                requireView().findViewById<Spinner>(R.id.id_spn_language2).setSelection(0)
            }
        }
        else{
            val targetIndex = items.indexOf(UtilSharedPreference.getTextTarget(context))
            info { "text index2: $targetIndex" }

            if(targetIndex >= 0) {
                val findLangRoom = LangRoom.getObjectIsSame(mLangList, mLangList[targetIndex])
                if(findLangRoom != null) {
                    mTargetLang = findLangRoom
                    requireView().findViewById<TextView>(R.id.id_txt_target_lang).text =
                            mTargetLang.language
                    requireView().findViewById<Spinner>(R.id.id_spn_language2).setSelection(targetIndex)
                }
            }
            else {
                val findLangRoom = LangRoom.getObjectIsSame(mLangList, mLangList[0])
                if(findLangRoom != null) {
                    mTargetLang = findLangRoom
                    requireView().findViewById<TextView>(R.id.id_txt_target_lang).text =
                            mTargetLang.language
                    requireView().findViewById<Spinner>(R.id.id_spn_language2).setSelection(0)
                }
            }
        }

        // Writing both names back makes a fallback choice the new saved value, and the translator
        // is initialised once per emission with the final pair.
        UtilSharedPreference.setTextSource(context, mSourceLang.language)
        UtilSharedPreference.setTextTarget(context, mTargetLang.language)
        (activity as ActivityHome).initTranslator(mSourceLang, mTargetLang)
    }

    /**
     * Writes the given text into the result view, which the share and copy buttons read.
     */
    fun pasteTranslatedText(translatedText: String){
        requireView().findViewById<TextView>(R.id.id_txt_translated_text).text = translatedText
    }

    private fun initButton(){
        requireView().findViewById<ImageView>(R.id.id_img_share_txt).setOnClickListener(object:
            View.OnClickListener {
            override fun onClick(view: View?) {
                // Share and copy do nothing while the result view is empty.
                if(requireView().findViewById<TextView>(R.id.id_txt_translated_text).text.toString() != "") {
                    (activity as ActivityHome).shareText(
                            requireView().findViewById<TextView>(R.id.id_txt_translated_text).text.toString()
                    )
                }
            }
        })

        requireView().findViewById<ImageView>(R.id.id_img_copy_txt).setOnClickListener(object:
            View.OnClickListener {
            override fun onClick(view: View?) {
                if(requireView().findViewById<TextView>(R.id.id_txt_translated_text).text.toString() != "") {
                    (activity as ActivityHome).copyLinkToClipBoard(
                            requireView().findViewById<TextView>(R.id.id_txt_translated_text).text.toString()
                    )
                }
            }
        })

        requireView().findViewById<ImageView>(R.id.id_img_action_translate).setOnClickListener(object:
            View.OnClickListener {
            override fun onClick(view: View?) {
                // Blank or whitespace-only input is not sent, but non-blank input is passed on
                // untrimmed.
                if(requireView().findViewById<EditText>(R.id.id_edt_source).text.toString().trim() != ""){
                    (activity as ActivityHome).translate(requireView().findViewById<EditText>(R.id.id_edt_source).text.toString())
                }
            }
        })

        requireView().findViewById<ImageView>(R.id.id_img_exchange_src_target).setOnClickListener(object:
            View.OnClickListener {
            override fun onClick(view: View?) {
                // The swap builds a LangRoom from each spinner's current name, finds its position
                // in mLangList and sets each spinner to the other's position; for example, source
                // at 0 and target at 3 become source at 3 and target at 0. The resulting callbacks
                // go through onItemSelected, which saves and rebuilds the translator for each
                // spinner that changed.
                val sourceIndex = mLangList.indexOf(LangRoom(requireView().findViewById<Spinner>(R.id.id_spn_language1).selectedItem.toString()))
                val targetIndex = mLangList.indexOf(LangRoom(requireView().findViewById<Spinner>(R.id.id_spn_language2).selectedItem.toString()))

                requireView().findViewById<Spinner>(R.id.id_spn_language1).setSelection(targetIndex)
                requireView().findViewById<Spinner>(R.id.id_spn_language2).setSelection(sourceIndex)
            }
        })

        requireView().findViewById<Spinner>(R.id.id_spn_language1).onItemSelectedListener = this
        requireView().findViewById<Spinner>(R.id.id_spn_language2).onItemSelectedListener = this
    }
}
