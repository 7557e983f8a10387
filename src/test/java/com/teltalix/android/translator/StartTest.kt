/*
 * Starts the app from its launcher and follows it to the first real screen. start builds the
 * launcher activity and checks that it starts nothing at once. It then advances the main looper's
 * clock by one second and builds the activity that was started. The first start leads to
 * onboarding and a later start leads to home. A further test replaces the database with a
 * lang_table of another shape and checks that the failed favourites query is handled, not left for
 * RxJava's global error handler.
 */
package com.teltalix.android.translator

import android.content.Intent
import com.teltalix.android.translator.ui.components.home.ActivityHome
import com.teltalix.android.translator.ui.components.onboard.ActivityOnBoard
import com.teltalix.android.translator.utils.UtilSharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import com.teltalix.android.translator.ui.base.ActivityBase
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import android.os.Looper
import android.database.sqlite.SQLiteDatabase
import com.teltalix.android.translator.application.MyApplication
import com.teltalix.android.translator.room.language.LangRoomRepository
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLog

/** Starts the app as a device does: the launcher activity named by the manifest's MAIN/LAUNCHER. */
class StartTest : AppTest() {

    private fun start(): Intent? {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcher = Class.forName(launch.component!!.className)
        val welcome = Robolectric.buildActivity(launcher as Class<android.app.Activity>, launch).setup().get()
        println("started ${app.javaClass.simpleName}, launcher ${launcher.simpleName}")
        shadowOf(Looper.getMainLooper()).idle()
        // Nothing may start before the delay has passed.
        assertNull(shadowOf(welcome).nextStartedActivity)
        // idleFor advances the looper's fake clock, so a start posted with a delay of up to one
        // second runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val next = shadowOf(welcome).nextStartedActivity
        // The screen is built so that its creation, including toolbarTitle, runs for real.
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<ActivityBase>, next).setup().get()
        println("reached ${screen.javaClass.simpleName}: ${screen.toolbarTitle}")
        return next
    }

    @Test
    fun firstStartReachesOnboardingFromWelcome() {
        val next = start()!!
        assertEquals(ActivityOnBoard::class.java.name, next.component!!.className)
        assertEquals(ActivityOnBoard.ARG_B_WELCOME, next.getStringExtra(ActivityOnBoard.ARG_PARENT_ACTIVITY))
        idleUntil { storedFavourites().isNotEmpty() }
    }

    @Test
    fun aStartWhoseFavouritesQueryFailsGoesOn() {
        // The wait ensures the first database is fully created before endProcess closes it and
        // drops the singletons.
        idleUntil { storedFavourites().isNotEmpty() }
        endProcess()
        // A database left with another lang_table at the same version: Room refuses to open it.
        app.deleteDatabase("myTranslator.db")
        val file = app.getDatabasePath("myTranslator.db")
        // Version 1 equals the schema version, so Room skips migration and goes straight to
        // validation. Validation then refuses the one-column table.
        SQLiteDatabase.openOrCreateDatabase(file, null).apply { execSQL("CREATE TABLE lang_table (name TEXT)"); version = 1; close() }
        val unhandled = mutableListOf<Throwable>()
        // Only errors that no subscriber handled reach this handler.
        RxJavaPlugins.setErrorHandler { unhandled += it }
        try {
            // A fresh repository, so the query goes to the replaced file.
            MyApplication.mLangRoomRepository = LangRoomRepository(app)
            app.getFavouriteList()
            // The wait stops at either outcome. The assertion then requires that the failure was
            // logged under the app's tag and did not escape unhandled.
            idleUntil { unhandled.isNotEmpty() || ShadowLog.getLogsForTag("MyApplication").isNotEmpty() }
            assertTrue(unhandled.isEmpty())
        } finally {
            // The reset keeps this error handler from reaching other tests.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun laterStartReachesHome() {
        // With the first-open flag cleared, the launcher goes to home instead of onboarding.
        UtilSharedPreference.setIsOpenFirstTime(app, false)
        assertEquals(ActivityHome::class.java.name, start()!!.component!!.className)
    }
}
