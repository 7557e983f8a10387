package com.teltalix.android.translator

import android.os.Looper
import com.google.firebase.FirebaseApp
import com.teltalix.android.translator.application.MyApplication
import com.teltalix.android.translator.room.AppDatabase
import com.teltalix.android.translator.room.language.LangRoom
import com.teltalix.android.translator.utils.UtilSharedPreference
import android.view.View
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateModelManager
import com.teltalix.android.translator.ui.components.home.ActivityHome
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * Each test starts the app as a new process would: the singletons that a process keeps are
 * dropped after every test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication

    @After
    fun endProcess() {
        idleUntil { true }
        FirebaseApp.clearInstancesForTest()
        for (type in listOf(AppDatabase::class.java, UtilSharedPreference::class.java)) {
            val field = type.getDeclaredField("instance").apply { isAccessible = true }
            (field.get(null) as? AppDatabase)?.close()
            field.set(null, null)
        }
    }

    /** Runs the main looper until the condition holds, while Room and io threads work. */
    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
        }
    }

    /** Runs off the main thread, where Room allows its queries. */
    fun <T> background(work: () -> T): T = worker.submit(Callable(work)).get()

    companion object {
        private val worker = Executors.newSingleThreadExecutor()
    }

    fun storedFavourites(): List<LangRoom> = background { MyApplication.mLangRoomRepository.getLangForOnce() }

    /** Seeds the favourites, opens home past the walkthrough and waits for its translator. */
    fun startHome(vararg favourites: LangRoom): ActivityHome {
        UtilSharedPreference.setIsWalkThroughShown(app, true)
        idleUntil { storedFavourites().isNotEmpty() }
        background { MyApplication.mLangRoomRepository.insertList(favourites.toList()) }
        val home = Robolectric.buildActivity(ActivityHome::class.java).setup().get()
        idleUntil { translatorReady(home) }
        return home
    }

    fun translatorReady(home: ActivityHome) =
            home.mProgressDialogDownload in ShadowDialog.getShownDialogs() && !home.mProgressDialogDownload.isShowing

    /** Lays a list out tall enough to bind every row. */
    fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 20000)
    }

    fun downloadedLanguages(): Set<Int> {
        val task = FirebaseTranslateModelManager.getInstance().getAvailableModels(FirebaseApp.getInstance())
        idleUntil { task.isComplete }
        return task.result!!.map { it.language }.toSet()
    }
}
