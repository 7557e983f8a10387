/*
 * Lists every known language with a marker showing whether its model is downloaded, and lets the
 * user start a download by tapping that marker. On start it wires the adapter, then asks
 * UtilFunctions for the codes of downloaded models. getAllLangs rebuilds the rows from
 * ActivityOnBoard.sAllLanguages, flags the downloaded ones, sorts them by name and hands them to
 * the adapter. A successful download re-runs the same query, so the icons and the count refresh
 * from the source.
 */
package com.teltalix.android.translator.ui.components.manage_language

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.teltalix.android.translator.R
import com.teltalix.android.translator.application.MyApplication
import com.teltalix.android.translator.room.language.LangRoom
import com.teltalix.android.translator.ui.base.ActivityBase
import com.teltalix.android.translator.ui.components.onboard.ActivityOnBoard
import com.teltalix.android.translator.utils.UtilFunctions

class ActivityManageLangs : ActivityBase() {
    /**
     * getAllLangs refills this same instance, and setData keeps the reference, so the adapter and
     * the activity share one list.
     */
    var mLangList = mutableListOf<DownloadLangModel>()
    var mAdapter = LangDownloadAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_language)
        
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToolbar(R.drawable.ic_arrow_back_white_24dp, toolbar)
        toolbarTitle = "Manage Languages"
        
        // The adapter is attached before the first load, so the rows from getAllDownloadedLangs
        // land in a RecyclerView that is already set up.
        initAdapter()
        getAllDownloadedLangs()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == android.R.id.home -> finish()
        }
        // True is returned for every item, so any menu selection counts as handled.
        return true
    }

    private fun initAdapter() {
        mAdapter.setListener(object : LangDownloadAdapter.OnLangItemClickListener {
            override fun onCheckDownloadClick(pData: DownloadLangModel) {
                // Taps on rows that are already downloaded, and taps made while offline, are
                // ignored without any message.
                if (!pData.downloaded && MyApplication.hasNetwork()) {
                    val newList = mutableListOf<Int>()
                    newList.add(pData.langRoom.code)

                    UtilFunctions.downloadLanguageModels(newList)
                        .subscribe({
                            getAllDownloadedLangs()
                            UtilFunctions.showToast(this@ActivityManageLangs, "Downloaded.")
                        }, {
                            UtilFunctions.showToast(this@ActivityManageLangs, "error: " + it.message)
                        })
                    UtilFunctions.showToast(this@ActivityManageLangs, "Download started.")
                }
            }
        })
        findViewById<RecyclerView>(R.id.id_recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.id_recycler_view).adapter = mAdapter
    }

    /**
     * Failures only show a toast, so the rows on screen stay as they were.
     */
    fun getAllDownloadedLangs() {
        UtilFunctions.getAllDownloadedModels().subscribe({
            getAllLangs(it)
        }, {
            UtilFunctions.showToast(this, "error: " + it.message)
        })
    }

    @SuppressLint("SetTextI18n")
    private fun getAllLangs(downloadedLangs: List<Int>) {
        // Clearing first keeps repeated refreshes from adding duplicate rows.
        mLangList.clear()
        for (langRoom in ActivityOnBoard.sAllLanguages) {
            mLangList.add(DownloadLangModel(false, langRoom))
        }
        downloadedLangs.forEach { code ->
            // Matches by language code through DownloadLangModel.equals
            val index = mLangList.indexOf(DownloadLangModel(false, LangRoom("", "", code)))
            // indexOf returns the first match, so with downloaded codes [5, 9] each code flags one
            // row. A code with no row gives -1 and is skipped.
            if (index >= 0) {
                mLangList[index].downloaded = true
            }
        }
        
        // Sorting runs after the flags are set, so it does not affect the index matching above.
        if (mLangList.size > 1)
            mLangList.sortBy { it.langRoom.language }
        mAdapter.setData(mLangList)
        // Shows how many codes were reported, not how many rows matched, so a code with no row
        // still adds to the count.
        findViewById<TextView>(R.id.id_txt_downloaded_language_size).text = downloadedLangs.size.toString()
    }
}
