/*
 * Shows or dismisses a MaterialDialog that the caller built as a progress indicator. It first sets
 * the dialog so the back key and outside taps cannot cancel it, and one overload also writes a
 * progress value and a message into the dialog's custom layout.
 */
package com.teltalix.android.translator.utils

import android.widget.ProgressBar
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.teltalix.android.translator.R

class UtilDialog {


    companion object {


        val UPLOAD_MSG = "Uploading File"
        val DOWNLOAD_MSG = "Downloading File"

        fun showProgressDialog(dialog: MaterialDialog, run: Boolean) {

            dialog.cancelable(false)
            dialog.cancelOnTouchOutside(false)


            if (run) {
                dialog.show()
            } else {
                dialog.dismiss()
            }
        }

        fun showProgressDialog(dialog: MaterialDialog, progress: Int, text: String, run: Boolean) {

            dialog.cancelable(false)
            dialog.cancelOnTouchOutside(false)

            // Expects a custom view holding progress_bar and progress_message, and both views are
            // updated even when run is false, just before the dialog is dismissed.
            val dialogLayout = dialog.getCustomView()
            val progressBar = dialogLayout.findViewById<ProgressBar>(R.id.progress_bar)
            val textMsg = dialogLayout.findViewById<TextView>(R.id.progress_message)
            textMsg.text = text
            progressBar.progress = progress

            if (run) {
                dialog.show()
            } else {
                dialog.dismiss()
            }
        }
    }
}
