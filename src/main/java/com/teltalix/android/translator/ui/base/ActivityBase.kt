/*
 * Gives the app's activities shared toolbar set-up and two progress dialogs, each built from a
 * custom layout. A subclass attaches its toolbar through initToolbar, and the overload that takes
 * an icon also builds mProgressDialog along the way. The download dialog is built only when
 * initMaterialDialogDownload is called. The title property reads and writes through the support
 * action bar, so it works only after a toolbar has been attached.
 */
package com.teltalix.android.translator.ui.base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.teltalix.android.translator.R
import org.jetbrains.anko.AnkoLogger

abstract class ActivityBase : AppCompatActivity(), AnkoLogger {

    /**
     * Lateinit, so reading it before initMaterialDialog has run throws; here that method runs only
     * from setToolbarNavigationIcon or a direct call.
     */
    lateinit var mProgressDialog: MaterialDialog
    lateinit var mProgressDialogDownload: MaterialDialog

    init {
        // Runs as each instance is built, which enables vector drawables loaded from resources on
        // older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }


    var toolbarTitle: String
        get() = supportActionBar?.title.toString()
        set(title) {
            supportActionBar?.title = title
        }

    fun initToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
    }

    fun initToolbar(resId: Int, toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        setToolbarNavigationIcon(resId, toolbar)
    }

    fun setToolbarNavigationIcon(resId: Int, toolbar: Toolbar) {
        toolbar.setNavigationIcon(resId)
        // Setting the icon also creates mProgressDialog, so callers of initToolbar(resId, toolbar)
        // get a usable dialog.
        initMaterialDialog(this)
    }


    fun initMaterialDialog(context: Context) {
        mProgressDialog = MaterialDialog(context)
            .customView(
                R.layout.material_dialog_progressbar_indefinite,
                scrollable = true
            )
    }

    fun initMaterialDialogDownload(context: Context) {
        mProgressDialogDownload = MaterialDialog(context)
            .customView(
                R.layout.material_dialog_progressbar_download,
                scrollable = true
            )
    }

}
