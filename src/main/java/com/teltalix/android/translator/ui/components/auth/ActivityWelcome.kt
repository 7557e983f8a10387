/*
 * Full-screen splash screen that waits one second and then sends the user onward. The stored
 * first-run flag picks the target: on first run it opens onboarding and passes an extra saying the
 * welcome screen launched it, otherwise it opens the home screen. In both cases the splash
 * finishes itself after the hand-off, so Back does not return to it.
 */
package com.teltalix.android.translator.ui.components.auth

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.teltalix.android.translator.R
import com.teltalix.android.translator.ui.components.home.ActivityHome
import com.teltalix.android.translator.ui.components.onboard.ActivityOnBoard
import com.teltalix.android.translator.utils.UtilSharedPreference

class ActivityWelcome : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_welcome)
        // The flag is read once in onCreate, before the delay starts.
        if (UtilSharedPreference.getIsOpenFirstTime(this))
            // A Handler built with no arguments posts to the looper of the thread that creates it,
            // here the main thread.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    val intent = Intent(this@ActivityWelcome, ActivityOnBoard::class.java)
                    intent.putExtra(ActivityOnBoard.ARG_PARENT_ACTIVITY, ActivityOnBoard.ARG_B_WELCOME)
                    startActivity(intent)
                    // Removing the splash from the back stack means Back from onboarding leaves
                    // the app instead of showing the splash again.
                    finish()
                }

            }, 1000)
        else
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    startActivity(Intent(this@ActivityWelcome, ActivityHome::class.java))
                    finish()
                }

            }, 1000)
    }
}
