/*
 * The settings screen shows the app version and the saved favourite-language count. It also opens
 * the count bottom sheet, the onboarding screen, the language manager, a share chooser, a feedback
 * email and the store page. The bottom sheet calls changeFavLangSize so that this screen's count
 * stays the same as the saved value. setContentView runs before initToolbar and initButton because
 * the synthetic view references look up views in the inflated layout.
 */
package com.teltalix.android.translator.ui.components.settings

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.teltalix.android.translator.R
import com.teltalix.android.translator.ui.base.ActivityBase
import com.teltalix.android.translator.ui.components.manage_language.ActivityManageLangs
import com.teltalix.android.translator.ui.components.onboard.ActivityOnBoard
import com.teltalix.android.translator.utils.UtilFunctions
import com.teltalix.android.translator.utils.UtilSharedPreference

import kotlinx.android.synthetic.main.activity_settings.*

class ActivitySettings : ActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must come before any synthetic id access, which would find no views otherwise.
        setContentView(R.layout.activity_settings)


        //---- initialise toolbar ----
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToolbar(R.drawable.ic_arrow_back_white_24dp, toolbar)
        toolbarTitle = "Settings"

        initButton()

    }

    private fun initButton() {
        val version = "VT Translator v1.0.5"
        id_txt_version.text = version

        // Fills the row with the stored limit. Later changes arrive from FavLangSizeBottomDialog
        // through changeFavLangSize.
        changeFavLangSize(UtilSharedPreference.getMaxFavLanguage(this@ActivitySettings))
        id_ll_change_fav_lang_size.setOnClickListener {
            startFragmentDetail()
        }

        id_ll_edit_fav_language.setOnClickListener {
            startActivity(Intent(this@ActivitySettings, ActivityOnBoard::class.java))
        }

        id_ll_download_language.setOnClickListener {
            startActivity(Intent(this@ActivitySettings, ActivityManageLangs::class.java))
        }

        id_ll_share_app.setOnClickListener {

            // Built from this app's own package name, so the link points to whichever package is
            // installed.
            val url = "http://play.google.com/store/apps/details?id=$packageName"
            val message = "Install Free Voice/Text Translator: $url"
            // An ACTION_SEND intent with a text/plain type, so any text-sharing app can handle it.
            // The chooser lets the user pick one.
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.putExtra(Intent.EXTRA_TEXT, message)
            share.type = "text/plain"
            startActivity(Intent.createChooser(share, "Share the app using.."))


        }

        id_ll_feedback.setOnClickListener {

            // The device model and OS release come from Build at runtime, but the app version here
            // is a fixed string.
            val message = (("Model: " + Build.MODEL + "\n"
                    + "OS Version: " + Build.VERSION.RELEASE)
                    + "\n"
                    + " App Version: " + "1.0.5(6)")
            val recipients = arrayOf("feedback@mail.example")
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.data = Uri.parse("mailto:")
            emailIntent.type = "message/rfc822"
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients)
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Free Translator")
            emailIntent.putExtra(
                Intent.EXTRA_TEXT, message + "\n"
                        + "--------------------------------------------------" + "\n"
                        + "\n" + "Explain what exactly happen:" + "\n" + "->")

            // If no activity can handle the chooser intent, a toast is shown instead of crashing.
            try {
                startActivity(Intent.createChooser(emailIntent, "Send mail..."))
            } catch (e: android.content.ActivityNotFoundException) {
                UtilFunctions.showToast(this@ActivitySettings, "There is no email client installed.")
            }


        }

        id_ll_rate_play_store.setOnClickListener {

            val appPackageName = packageName // getPackageName() from Context or Activity object
            try {
                // Tries the market: scheme first. If no store app handles it, the catch opens the
                // same page over HTTP in a browser.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
            } catch (anfe: android.content.ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")))
            }


        }


    }

    // The home id is the toolbar back arrow and closes the screen. Returning true for every item
    // marks all menu selections as handled.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> this.finish()
        }
        return true
    }

    // This is public so that FavLangSizeBottomDialog can update the row after saving a new value.
    fun changeFavLangSize(size: Int) {
        id_txt_fav_language_size.text = size.toString()
    }

    private fun startFragmentDetail() {
        val fm = supportFragmentManager
        val favLangSizeBottomDialog = FavLangSizeBottomDialog()
        // The fragment tag is the dialog's simple class name.
        favLangSizeBottomDialog.show(fm, FavLangSizeBottomDialog::class.java.simpleName)
    }

}
