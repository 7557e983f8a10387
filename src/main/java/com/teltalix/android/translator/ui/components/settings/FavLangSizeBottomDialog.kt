/*
 * A bottom sheet that lets the user raise or lower the maximum number of favourite languages, from
 * 2 to 59 inclusive. The stored value is shown when the view is created. The plus and minus
 * buttons read the number back from that text view, check the bounds, save the new value to shared
 * preferences, update their own text and tell the hosting activity. The casts to ActivitySettings
 * mean the sheet must be shown from that activity.
 */
package com.teltalix.android.translator.ui.components.settings

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.teltalix.android.translator.R
import com.teltalix.android.translator.utils.UtilFunctions
import com.teltalix.android.translator.utils.UtilSharedPreference

import kotlinx.android.synthetic.main.language_size_layout.*

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info

class FavLangSizeBottomDialog : BottomSheetDialogFragment(), AnkoLogger {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.language_size_layout, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The text view holds the working count. Both buttons parse it rather than reading
        // preferences again.
        id_txt_fav_language_size.text = UtilSharedPreference.getMaxFavLanguage(context).toString()
        initButton()
    }

    private fun initButton() {

        id_fl_count_select_positive.setOnClickListener {
            var count = id_txt_fav_language_size.text.toString().toInt()
            info { "count: $count" }
            // For example, 58 becomes 59 and is saved. At 59 nothing is saved and only the toast
            // appears.
            if (count < 59) {
                UtilSharedPreference.setMaxFavLanguage(context, ++count)
                id_txt_fav_language_size.text = count.toString()
                (activity as ActivitySettings).changeFavLangSize(count)
            } else {
                UtilFunctions.showToast(context, "Max. size can't be more than 59")
            }
        }

        id_fl_count_select_negative.setOnClickListener {
            var count = id_txt_fav_language_size.text.toString().toInt()
            // For example, 3 becomes 2 and is saved. At 2 the toast appears and the value stays as
            // it is.
            if (count > 2) {
                UtilSharedPreference.setMaxFavLanguage(context, --count)
                id_txt_fav_language_size.text = count.toString()
                (activity as ActivitySettings).changeFavLangSize(count)
            } else {
                UtilFunctions.showToast(context, "Min. size can't be less than 2")
            }
        }

        id_img_btn_why.setOnClickListener {
            UtilFunctions.showAlert(context, "We have total of 59 languages. And every time selecting language from 59 languages become overwhelming. That's why, you can set the size of favourite languages.", "OK", false, DialogInterface.OnClickListener { dialog, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialog.dismiss()
                }
            })
        }

    }

    /**
     * Overrides the sheet's theme with the Material bottom-sheet dialog style.
     */
    override fun getTheme(): Int = R.style.Theme_Design_BottomSheetDialog


}
