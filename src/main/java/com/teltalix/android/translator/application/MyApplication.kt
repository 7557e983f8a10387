/*
 * Sets up process-wide state when the app starts: it publishes itself as a companion singleton,
 * initializes Firebase, builds the language repository and then starts a one-off read of the
 * stored languages. The companion also offers a network check that shows a toast when there is no
 * connection.
 */
package com.teltalix.android.translator.application

import android.annotation.SuppressLint
import android.app.Application
import android.net.ConnectivityManager

import com.google.firebase.FirebaseApp
import com.teltalix.android.translator.room.language.LangRoomRepository
import com.teltalix.android.translator.room.language.LangRoomRepositoryHelper
import com.teltalix.android.translator.utils.UtilFunctions

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info

class MyApplication : Application(), AnkoLogger {
    private var DEBUGGABLE = false

    override fun onCreate() {
        super.onCreate()
        instance = this

        FirebaseApp.initializeApp(this)

        //room repository
        mLangRoomRepository = LangRoomRepository(this)

        // This must run after mLangRoomRepository is assigned, because the helper's observables
        // read that field when they are subscribed.
        getFavouriteList()
    }

    companion object {
        fun hasNetwork(): Boolean {
            return instance.checkIfHasNetwork()
        }

        /**
         * It is set in onCreate, and reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: MyApplication

        lateinit var mLangRoomRepository: LangRoomRepository
    }

    fun checkIfHasNetwork(): Boolean {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return when {
            // A null network info, meaning there is no active network, counts as not connected.
            activeNetwork?.isConnected ?: false -> true
            else -> {
                UtilFunctions.showToast(this, "No internet connection.")
                false
            }
        }
    }

    /**
     * The returned Disposable is ignored; subscribing is what starts the query. A failed query is
     * only logged.
     */
    @SuppressLint("CheckResult")
    fun getFavouriteList() {
        LangRoomRepositoryHelper.instance
                .getLangForOnce()
                .subscribe({}, { e -> info { "error: ${e.message}" } })
    }
}
