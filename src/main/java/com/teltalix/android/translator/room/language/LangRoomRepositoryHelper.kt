/*
 * Wraps each repository call in an RxJava Observable that runs the call on the io scheduler when
 * subscribed and delivers one result, then completion, on the Android main thread. Each new
 * subscription repeats the database call.
 */
package com.teltalix.android.translator.room.language

import androidx.lifecycle.LiveData

import com.teltalix.android.translator.application.MyApplication

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.AnkoLogger

class LangRoomRepositoryHelper : AnkoLogger {
    companion object {
        private var sInstance: LangRoomRepositoryHelper? = null
        private var isInitializing = false

        /**
         * Created on first access and reused afterwards.
         */
        val instance: LangRoomRepositoryHelper
            get() {
                if (sInstance == null) {
                    isInitializing = true
                    synchronized(LangRoomRepositoryHelper::class) {
                        sInstance = LangRoomRepositoryHelper()
                    }
                    isInitializing = false
                }
                return sInstance!!
            }
    }

    fun insertLangModel(lang: LangRoom): Observable<Long> {
        // An exception thrown by the insert inside create reaches the subscriber's error callback.
        return Observable.create<Long> { emitter ->
            emitter.onNext(MyApplication.mLangRoomRepository.insert(lang))
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Emits one row id per item, with -1 for each item that IGNORE skipped; for example, inserting
     * English again when only English is stored emits [-1].
     */
    fun insertLangArray(lang: List<LangRoom>): Observable<List<Long>> {
        return Observable.create<List<Long>> { emitter ->
            emitter.onNext(MyApplication.mLangRoomRepository.insertList(lang))
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Deletes by the language key only.
     */
    fun deleteItem(lang: LangRoom): Observable<Int> {
        // Emits the count of deleted rows: 1 when the language was stored and 0 otherwise, since
        // language is the primary key.
        return Observable.create<Int> { emitter ->
            emitter.onNext(MyApplication.mLangRoomRepository.delete(lang.language))
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun deleteAllItem(): Observable<Int> {
        return Observable.create<Int> { emitter ->
            emitter.onNext(MyApplication.mLangRoomRepository.deleteAll())
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Emits a single snapshot, which is an empty list when the table has no rows; later changes
     * are not delivered, unlike getLiveLang.
     */
    fun getLangForOnce(): Observable<List<LangRoom>> {
        return Observable.create<List<LangRoom>> { emitter ->
            emitter.onNext(MyApplication.mLangRoomRepository.getLangForOnce())
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getLiveLang(): LiveData<List<LangRoom>> {
        return MyApplication.mLangRoomRepository.getLiveLang()
    }
}
