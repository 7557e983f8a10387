/*
 * Stores login state, user identity, chosen voice and text languages and onboarding flags in one
 * private preference file. Every getter and setter first calls getInstance, which sets the shared
 * sp and editor on the first call only, so the file is opened with whichever context arrives
 * first. Each setter goes through the single cached editor and writes with commit. Each getter
 * reads straight from sp and falls back to a fixed default when the key is absent.
 */
package com.teltalix.android.translator.utils

import android.content.Context
import android.content.SharedPreferences

class UtilSharedPreference {

    companion object {


        /**
         * Both are lateinit and set only inside getInstance, so touching them directly before any
         * accessor has run throws UninitializedPropertyAccessException.
         */
        lateinit var sp: SharedPreferences
        lateinit var editor: SharedPreferences.Editor
        /**
         * Serves only to mark whether sp and editor are set; the object itself holds no state.
         */
        private var instance: UtilSharedPreference? = null

        /**
         * Key names under which values are stored; renaming one leaves values saved under the old
         * name unreachable.
         */
        val IS_LOGIN = "isLogin"
        val APP_UPDATE = "appUpdate"
        val USER_ID = "userId"
        val USER_NAME = "userName"
        val EMAIL_ID = "emailId"
        val VOICE_SOURCE_LANG = "voiceSourceLang"
        val VOICE_TARGET_LANG = "voiceTargetLang"
        val TEXT_SOURCE_LANG = "textSourceLang"
        val TEXT_TARGET_LANG = "textTargetLang"
        val OPEN_FOR_FIRST_TIME = "openForFirstTime"
        val MAX_FAV_LANGUAGE_SIZE = "maxFavLanguageSize"
        val FIRST_TIME_WALK_THROUGH = "firstTimeWalkThrough"


        // Opens the preference file and its editor once, on first use
        private fun getInstance(context: Context): UtilSharedPreference? {
            // Later calls skip this block, so the context they pass is used for nothing but this
            // check.
            if (instance == null) {

                instance = UtilSharedPreference()
                // MODE_PRIVATE limits access to the file to this app.
                sp = context.getSharedPreferences("myData", Context.MODE_PRIVATE)
                editor = sp.edit()
                editor.apply()
            }
            return instance

        }

        /**
         * The context is force-unwrapped, so a null context throws NullPointerException before
         * anything is written; the same holds for every accessor below.
         */
        fun setUserId(context: Context?, value: String) {
            getInstance(context!!)
            editor.putString(USER_ID, value)
            // commit writes synchronously on the calling thread and returns whether it succeeded;
            // that result is dropped here and in every setter.
            editor.commit()
        }

        fun getUserId(context: Context?): String {
            getInstance(context!!)
            // The default is non-null, so the !! cannot fail, and a missing id comes back as an
            // empty string.
            return sp.getString(USER_ID, "")!!
        }

        fun setIsLogin(context: Context?, value: Boolean) {
            getInstance(context!!)
            editor.putBoolean(IS_LOGIN, value)
            editor.commit()
        }

        fun getIsLogin(context: Context?): Boolean {
            getInstance(context!!)
            return sp.getBoolean(IS_LOGIN, false)
        }

        fun setEmailId(context: Context?, value: String) {
            getInstance(context!!)
            editor.putString(EMAIL_ID, value)
            editor.commit()
        }

        fun getEmailId(context: Context?): String {
            getInstance(context!!)
            return sp.getString(EMAIL_ID, "")!!
        }

        fun setHasUpdate(context: Context?, value: Boolean) {
            getInstance(context!!)
            editor.putBoolean(APP_UPDATE, value)
            editor.commit()
        }

        fun getHasUpdate(context: Context?): Boolean {
            getInstance(context!!)
            return sp.getBoolean(APP_UPDATE, false)
        }

        fun setUserName(context: Context?, value: String) {
            getInstance(context!!)
            editor.putString(USER_NAME, value)
            editor.commit()
        }


        fun getUserName(context: Context?): String {
            getInstance(context!!)
            return sp.getString(USER_NAME, "")!!
        }

        fun setVoiceSource(context: Context?, value: String) {
            getInstance(context!!)
            editor.putString(VOICE_SOURCE_LANG, value)
            editor.commit()
        }

        fun getVoiceSource(context: Context?): String {
            getInstance(context!!)
            return sp.getString(VOICE_SOURCE_LANG, "")!!
        }

        fun setVoiceTarget(context: Context?, value: String) {
            getInstance(context!!)
            editor.putString(VOICE_TARGET_LANG, value)
            editor.commit()
        }

        fun getVoiceTarget(context: Context?): String {
            getInstance(context!!)
            return sp.getString(VOICE_TARGET_LANG, "")!!
        }

        fun setTextSource(context: Context?, value: String) {
            getInstance(context!!)
            editor.putString(TEXT_SOURCE_LANG, value)
            editor.commit()
        }

        fun getTextSource(context: Context?): String {
            getInstance(context!!)
            return sp.getString(TEXT_SOURCE_LANG, "")!!
        }

        fun setTextTarget(context: Context?, value: String) {
            getInstance(context!!)
            editor.putString(TEXT_TARGET_LANG, value)
            editor.commit()
        }

        fun getTextTarget(context: Context?): String {
            getInstance(context!!)
            return sp.getString(TEXT_TARGET_LANG, "")!!
        }

        fun setIsOpenFirstTime(context: Context?, value: Boolean) {
            getInstance(context!!)
            editor.putBoolean(OPEN_FOR_FIRST_TIME, value)
            editor.commit()
        }

        fun getIsOpenFirstTime(context: Context?): Boolean {
            getInstance(context!!)
            // Defaults to true, so a fresh install reports a first opening until the setter stores
            // false.
            return sp.getBoolean(OPEN_FOR_FIRST_TIME, true)
        }

        fun setMaxFavLanguage(context: Context?, value: Int) {
            getInstance(context!!)
            editor.putInt(MAX_FAV_LANGUAGE_SIZE, value)
            editor.commit()
        }

        fun getMaxFavLanguage(context: Context?): Int {
            getInstance(context!!)
            // With nothing stored yet, the limit is 5.
            return sp.getInt(MAX_FAV_LANGUAGE_SIZE, 5)
        }

        fun setIsWalkThroughShown(context: Context?, value: Boolean) {
            getInstance(context!!)
            editor.putBoolean(FIRST_TIME_WALK_THROUGH, value)
            editor.commit()
        }

        fun getIsWalkThroughShown(context: Context?): Boolean {
            getInstance(context!!)
            // An unset key means the walk-through has not been shown, hence the default of false.
            return sp.getBoolean(FIRST_TIME_WALK_THROUGH, false)
        }
    }


}
