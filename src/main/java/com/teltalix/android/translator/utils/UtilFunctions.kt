/*
 * Shared helpers for the screens. Two of them show a toast or an alert only when a context is
 * given. The other two wrap ML Kit translate-model tasks as RxJava Observables that emit one list
 * of language codes and then complete, or report an error. getAllDownloadedModels reads the codes
 * of the models already on the device. downloadLanguageModels fetches the models for the given
 * codes and, once every task has finished, emits those same codes back.
 */
package com.teltalix.android.translator.utils

import android.content.Context
import android.content.DialogInterface
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateModelManager
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateRemoteModel

import io.reactivex.Observable

class UtilFunctions {

    companion object {

        /**
         * Does nothing without a context.
         */
        fun showToast(context: Context?, text: String) {
            context?.let {
                Toast.makeText(it, text, Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * With a null context no dialog is shown. The listener is attached only to the positive
         * button. When cancelable is false, back or an outside tap does not dismiss the dialog.
         */
        fun showAlert(context: Context?, message: String, positiveText: String, cancelable: Boolean,
                      listener: DialogInterface.OnClickListener) {
            context?.let {
                AlertDialog.Builder(it)
                        .setMessage(message)
                        .setPositiveButton(positiveText, listener)
                        .setCancelable(cancelable)
                        .show()
            }
        }

        /**
         * Emits the codes of the models on the device once, on the main thread, where the task
         * listeners run.
         */
        fun getAllDownloadedModels(): Observable<List<Int>> {
            // Nothing is queried until subscription, and each subscription starts a fresh query.
            // In the tests, a device holding only English yields [11].
            return Observable.create<List<Int>> { emitter ->
                FirebaseTranslateModelManager.getInstance().getAvailableModels(FirebaseApp.getInstance())
                        .addOnSuccessListener { models ->
                            emitter.onNext(models.map { it.language })
                            emitter.onComplete()
                        }
                        .addOnFailureListener { emitter.onError(it) }
            }
        }

        /**
         * Downloads the model of each code and emits the codes once all are on the device; the
         * first failure reaches onError.
         */
        fun downloadLanguageModels(codes: List<Int>): Observable<List<Int>> {
            return Observable.create<List<Int>> { emitter ->
                val manager = FirebaseTranslateModelManager.getInstance()
                // whenAll fails as soon as any one task fails. For an empty list it succeeds at
                // once, so the Observable emits an empty list. downloadRemoteModelIfNeeded skips
                // models that are already on the device.
                Tasks.whenAll(codes.map { manager.downloadRemoteModelIfNeeded(FirebaseTranslateRemoteModel.Builder(it).build()) })
                        .addOnSuccessListener {
                            emitter.onNext(codes)
                            emitter.onComplete()
                        }
                        .addOnFailureListener { emitter.onError(it) }
            }
        }
    }
}
