/*
 * Gives fragments a shared toolbar hook-up, a title that follows the toolbar, and an indefinite
 * progress dialog. The dialog is built in onAttach, so it can be used from attach onward.
 * initToolbar keeps the toolbar, sets its icon, makes this fragment its menu-click listener and,
 * if asked, sends navigation taps to the host activity's back handling.
 */
package com.teltalix.android.translator.ui.base

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.teltalix.android.translator.R
import org.jetbrains.anko.AnkoLogger

abstract class FragmentBase : Fragment(), AnkoLogger, Toolbar.OnMenuItemClickListener {

    private var toolbar: Toolbar? = null
    /**
     * The setter only reaches a toolbar that is already stored. A title set before initToolbar is
     * kept in the field but is not applied later.
     */
    var toolbarTitle: String = ""
        set(title) {
            toolbar?.title = title
            field = title
        }

    lateinit var mProgressDialog: MaterialDialog

    fun initToolbar(
        toolbar: Toolbar?,
        navigationDrawable: Int,
        isBackNavigationEnable: Boolean
    ) {
        this.toolbar = toolbar
        toolbar?.setNavigationIcon(navigationDrawable)
        toolbar?.setOnMenuItemClickListener(this)
        // The explicit null check lets the compiler treat toolbar as non-null inside the block.
        if (isBackNavigationEnable && toolbar != null) {
            toolbar.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Goes through the activity, so a drawer activity closes an open drawer before
                    // leaving.
                    activity?.onBackPressed()
                }
            })
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Returning false leaves toolbar menu clicks unhandled; subclasses override this to
        // consume them.
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initMaterialDialog(context)
    }

    fun initMaterialDialog(context: Context) {
        mProgressDialog = MaterialDialog(context)
            .customView(
                R.layout.material_dialog_progressbar_indefinite,
                scrollable = true
            )


    }
}
