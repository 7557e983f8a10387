/*
 * Lets the user pick favourite languages from a fixed list of 59 and keeps the choice in memory
 * until the Done menu item saves it. onCreate reads which screen opened it, sets up the toolbar,
 * loads the stored favourite limit and then calls initAdapter, which wires the checkbox listener
 * and starts getFavouriteList. That load fills mFavList from the repository and rebuilds mAllList
 * with one row per sAllLanguages entry, ticked when the entry is in mFavList. Clicks only edit
 * these two lists. Done runs deleteAllRows, and its success callback starts insertAll, which
 * stores mFavList and leaves the screen.
 */
package com.teltalix.android.translator.ui.components.onboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.teltalix.android.translator.R
import com.teltalix.android.translator.room.language.LangRoom
import com.teltalix.android.translator.room.language.LangRoomRepositoryHelper
import com.teltalix.android.translator.ui.base.ActivityBase
import com.teltalix.android.translator.ui.components.home.ActivityHome
import com.teltalix.android.translator.utils.UtilDialog
import com.teltalix.android.translator.utils.UtilFunctions
import com.teltalix.android.translator.utils.UtilSharedPreference

import org.jetbrains.anko.info

class ActivityOnBoard : ActivityBase() {

    /**
     * The same adapter instance first gets the empty mAllList and later the filled one.
     */
    var mAllLangAdapter = AllLangAdapter()
    /**
     * Holds one row model per language once loaded. It stays empty until the getFavouriteList
     * callback runs, so earlier clicks find no row.
     */
    var mAllList: MutableList<SelectLangModel> = ArrayList()
    /**
     * The working favourite set. Checkbox clicks edit it in memory, and only insertAll writes it
     * to storage. Each load replaces it with a new list.
     */
    var mFavList: MutableList<LangRoom> = ArrayList()
    /**
     * Any value other than ARG_B_WELCOME behaves like the home caller.
     */
    var mParentActivity = ARG_B_HOME
    /**
     * onCreate overwrites this from shared preferences, so 5 applies only before that.
     */
    var mMaxSize: Int = 5 // default

    companion object {

        val ARG_B_WELCOME: String = "activity.welcome"
        val ARG_B_HOME: String = "activity.home"
        /**
         * Intent extra key whose value is ARG_B_WELCOME or ARG_B_HOME.
         */
        val ARG_PARENT_ACTIVITY: String = "parent.activity.for.onboard"
        /**
         * The third value runs 0 to 58 in code order.
         */
        var sAllLanguages: MutableList<LangRoom> = mutableListOf(
                LangRoom("Afrikaans", "af", 0),
                LangRoom("Arabic", "ar", 1),
                LangRoom("Belarusian", "be", 2),
                LangRoom("Bulgarian", "bg", 3),
                LangRoom("Bengali", "bn", 4),
                LangRoom("Catalan", "ca", 5),
                LangRoom("Czech", "cs", 6),
                LangRoom("Welsh", "cy", 7),
                LangRoom("Danish", "da", 8),
                LangRoom("German", "de", 9),
                LangRoom("Greek", "el", 10),
                LangRoom("English", "en", 11),
                LangRoom("Esperanto", "eo", 12),
                LangRoom("Spanish", "es", 13),
                LangRoom("Estonian", "et", 14),
                LangRoom("Persian", "fa", 15),
                LangRoom("Finnish", "fi", 16),
                LangRoom("French", "fr", 17),
                LangRoom("Irish", "ga", 18),
                LangRoom("Galician", "gl", 19),
                LangRoom("Gujarati", "gu", 20),
                LangRoom("Hebrew", "he", 21),
                LangRoom("Hindi", "hi", 22),
                LangRoom("Croatian", "hr", 23),
                LangRoom("Haitian", "ht", 24),
                LangRoom("Hungarian", "hu", 25),
                LangRoom("Indonesian", "id", 26),
                LangRoom("Icelandic", "is", 27),
                LangRoom("Italian", "it", 28),
                LangRoom("Japanese", "ja", 29),
                LangRoom("Georgian", "ka", 30),
                LangRoom("Kannada", "kn", 31),
                LangRoom("Korean", "ko", 32),
                LangRoom("Lithuanian", "lt", 33),
                LangRoom("Latvian", "lv", 34),
                LangRoom("Macedonian", "mk", 35),
                LangRoom("Marathi", "mr", 36),
                LangRoom("Malay", "ms", 37),
                LangRoom("Maltese", "mt", 38),
                LangRoom("Dutch", "nl", 39),
                LangRoom("Norwegian", "no", 40),
                LangRoom("Polish", "pl", 41),
                LangRoom("Portuguese", "pt", 42),
                LangRoom("Romanian", "ro", 43),
                LangRoom("Russian", "ru", 44),
                LangRoom("Slovak", "sk", 45),
                LangRoom("Slovenian", "sl", 46),
                LangRoom("Albanian", "sq", 47),
                LangRoom("Swedish", "sv", 48),
                LangRoom("Swahili", "sw", 49),
                LangRoom("Tamil", "ta", 50),
                LangRoom("Telugu", "te", 51),
                LangRoom("Thai", "th", 52),
                LangRoom("Tagalog", "tl", 53),
                LangRoom("Turkish", "tr", 54),
                LangRoom("Ukrainian", "uk", 55),
                LangRoom("Urdu", "ur", 56),
                LangRoom("Vietnamese", "vi", 57),
                LangRoom("Chinese", "zh", 58)
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_on_board)

        // getStringExtra gives null when the extra is absent, so a missing extra falls back to
        // ARG_B_HOME.
        mParentActivity = intent.getStringExtra(ARG_PARENT_ACTIVITY) ?: ARG_B_HOME

        val context: Context = this
        initMaterialDialog(context)
        // The welcome path uses the one-argument initToolbar. Other callers pass the back-arrow
        // drawable, whose press arrives as android.R.id.home and finishes the activity without
        // saving.
        if (mParentActivity == ARG_B_WELCOME) {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            initToolbar(toolbar)
        } else {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            initToolbar(R.drawable.ic_arrow_back_white_24dp, toolbar)
        }
        toolbarTitle = "Fav. Languages"
        // This must be read before any click, because adding a favourite checks against it.
        mMaxSize = UtilSharedPreference.getMaxFavLanguage(context)
        initAdapter()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_activity_onboard, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Handle item selection
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            // Saves the choice by first clearing the stored rows and then inserting the current
            // mFavList.
            R.id.action_done -> {
                deleteAllRows()
            }
        }
        // Returns true for every item, whether handled or not.
        return true
    }

    private fun initAdapter() {

        mAllLangAdapter.setData(mAllList)
        mAllLangAdapter.setListener(object : AllLangAdapter.OnLangItemClickListener {
            override fun onCheckBoxClick(pData: SelectLangModel) {
                // Finds the row by equality. A negative index means the model is not in mAllList,
                // and the click is ignored.
                val index = mAllList.indexOf(pData)
                if (index >= 0) {
                    // selected still holds the state from before the click, so true means the user
                    // is unticking.
                    if (pData.selected) {
                        // Keeps at least one favourite: with a single favourite left, the untick
                        // is refused with a toast.
                        if (mFavList.size > 1) {
                            // Matched by LangRoom equality, which compares the language name, so
                            // English always stays a favourite.
                            if (pData.langRoom != LangRoom("English", "en", 11)) {
                                mFavList.remove(pData.langRoom)
                                mAllList[index].selected = !pData.selected
                            } else {
                                UtilFunctions.showToast(this@ActivityOnBoard, "You can not remove English.")
                            }
                        } else {
                            UtilFunctions.showToast(this@ActivityOnBoard, "Fav. languages size can't be zero.")
                        }
                    } else {
                        // With the default limit of 5, a click when five are already chosen shows
                        // the toast and leaves the row unticked.
                        if (mFavList.size < mMaxSize) {
                            mFavList.add(pData.langRoom)
                            mAllList[index].selected = !pData.selected
                        } else {
                            UtilFunctions.showToast(this@ActivityOnBoard, "Reached max. fav. languages size.")
                        }
                    }
                    // Runs for refused clicks too, so the counter and the row are always redrawn
                    // from the model state.
                    val txtSelectedSize = findViewById<TextView>(R.id.id_txt_selected_language_size)
                    txtSelectedSize.text = mFavList.size.toString()
                    mAllLangAdapter.changeData(mAllList[index])
                }
            }

        })
        findViewById<RecyclerView>(R.id.id_recycler_all_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.id_recycler_all_list).adapter = mAllLangAdapter
        // Loading starts only after the adapter and listener are attached, so its callback can
        // fill the visible list.
        getFavouriteList()
    }

    /**
     * Inserts one language through the repository singleton and only logs the outcome.
     */
    private fun addItemToFav(pData: LangRoom) {
        LangRoomRepositoryHelper.instance.insertLangModel(pData)
                .subscribe({ l -> info { "success: $l" } }
                        , { e -> info { "error: ${e.message}" } })
    }

    /**
     * Deletes one language through the repository and logs the returned integer or the error.
     */
    private fun removeItemFromFav(pData: LangRoom) {
        LangRoomRepositoryHelper.instance.deleteItem(pData)
                .subscribe({ integer -> info { "success: $integer" } }
                        , { e -> info { "error: ${e.message}" } })
    }

    private fun getFavouriteList() {

        // The progress dialog stays up until the success callback hides it.
        UtilDialog.showProgressDialog(mProgressDialog, true)
        LangRoomRepositoryHelper.instance.getLangForOnce()
                .subscribe({ result ->
                    info { "result: $result" }
                    // The result is copied into a mutable list so clicks can add to it and remove
                    // from it.
                    mFavList = result.toMutableList()
                    if (mFavList.size > 1) {
                        mFavList.sortBy { it.language }
                    }

                    // Clearing first stops a reload from duplicating rows.
                    mAllList.clear()
                    for (langRoom in sAllLanguages) {

                        // Membership uses LangRoom equality through indexOf. For example, if
                        // storage holds English and French, exactly those two of the 59 rows start
                        // ticked.
                        val index = mFavList.indexOf(langRoom)
                        if (index >= 0) {
                            mAllList.add(SelectLangModel(true, langRoom))
                        } else {
                            mAllList.add(SelectLangModel(false, langRoom))
                        }
                    }
                    // sAllLanguages is ordered by code, so sorting by name moves Albanian ("sq")
                    // up to second, after Afrikaans.
                    if (mAllList.size > 1) {
                        mAllList.sortBy { it.langRoom.language }
                    }

                    // Passes the same list object again, now filled and sorted.
                    mAllLangAdapter.setData(mAllList)
                    findViewById<TextView>(R.id.id_txt_selected_language_size).text = mFavList.size.toString()
                    UtilDialog.showProgressDialog(mProgressDialog, false)

                }, { error -> info { "error: ${error.message}" } })
    }

    /**
     * Replaces the stored favourites as a whole. insertAll runs only in the delete's success
     * callback, so languages the user unticked do not remain stored next to the new set.
     */
    private fun deleteAllRows() {
        UtilDialog.showProgressDialog(mProgressDialog, true)
        LangRoomRepositoryHelper.instance.deleteAllItem().subscribe(
                {insertAll()}, {error -> info { "error: ${error.message}" } }
        )
    }

    private fun insertAll() {
        // On success it clears the first-time flag and opens ActivityHome only when launched from
        // the welcome screen. It then finishes in both cases.
        LangRoomRepositoryHelper.instance.insertLangArray(mFavList)
                .subscribe({ result ->
                    UtilSharedPreference.setIsOpenFirstTime(this@ActivityOnBoard, false)
                    if (mParentActivity == ARG_B_WELCOME)  {
                        val homeIntent = Intent(this, ActivityHome::class.java)
                        startActivity(homeIntent)
                    }
                    finish()
                }
                        , { error -> info { "error: ${error.message}" } })
    }
}
