/*
 * Donation screen with a back-arrow toolbar and four payment images. Tapping an image copies that
 * payment method's fixed identifier to the system clipboard as plain text and shows a short
 * "Copied" toast. The toolbar home button closes the screen.
 */
package com.teltalix.android.translator.ui.components.donation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.teltalix.android.translator.R
import com.teltalix.android.translator.ui.base.ActivityBase
import com.teltalix.android.translator.utils.UtilFunctions
import kotlinx.android.synthetic.main.activity_donation.*

class ActivityDonation : ActivityBase() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_donation)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // This overload also builds the inherited progress dialog.
        initToolbar(R.drawable.ic_arrow_back_white_24dp, toolbar)
        // Set after initToolbar because the title is written to the support action bar, which only
        // exists once the toolbar is attached.
        toolbarTitle = "Donation"

        initButton()
    }


    private fun initButton() {
        // Each image copies its own fixed identifier; to add a method, add a view and a matching
        // listener here.
        id_img_paypal.setOnClickListener {
            copyLinkToClipBoard("payee@mail.example")
        }
        id_img_upi.setOnClickListener {
            copyLinkToClipBoard("payee@upi")
        }
        id_img_google_pay.setOnClickListener {
            copyLinkToClipBoard("+915550100000")
        }
        id_img_paytm.setOnClickListener {
            copyLinkToClipBoard("5550100000")
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            finish()
        // Returns true for every item, so no menu item reaches the default handling.
        return true
    }

    private fun copyLinkToClipBoard(text: String) {
        val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label is only a description for the clip; what gets pasted is the text.
        val clip = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)
        UtilFunctions.showToast(this, "Copied")
    }
}
