/*
 * Checks that tapping the payment image on the donation screen copies its id to the clipboard and
 * confirms the copy with a toast.
 */
package com.teltalix.android.translator

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.teltalix.android.translator.ui.components.donation.ActivityDonation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class DonationTest : AppTest() {

    @Test
    fun paymentImageCopiesItsId() {
        val donation = Robolectric.buildActivity(ActivityDonation::class.java).setup().get()
        // performClick runs the listener synchronously, so the clipboard and the toast can be read
        // immediately afterwards.
        donation.findViewById<View>(R.id.id_img_upi).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("payee@upi", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Copied", ShadowToast.getTextOfLatestToast())
    }
}
