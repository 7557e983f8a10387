/*
 * Exercises the translate model manager and translator as the test environment provides them.
 * English (11) is always listed. A downloaded model stays listed until it is deleted. A translator
 * fails until its models are downloaded. Registering the same remote model twice succeeds only the
 * first time. finish runs the main looper until a task completes and returns the task for
 * inspection.
 */
package com.teltalix.android.translator

import com.google.android.gms.tasks.Task
import com.google.firebase.ml.common.modeldownload.FirebaseLocalModel
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateModelManager
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateRemoteModel
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ModelManagerTest : AppTest() {
    /**
     * This is a getter, so the instance is looked up at each use instead of being kept between
     * tests.
     */
    private val manager get() = FirebaseTranslateModelManager.getInstance()

    private fun <T> finish(task: Task<T>): Task<T> {
        idleUntil { task.isComplete }
        return task
    }

    @Test
    fun englishIsAlwaysAvailableAndADownloadIsListedUntilDeleted() {
        assertEquals(setOf(11), downloadedLanguages())
        val german = FirebaseTranslateRemoteModel.Builder(9).build()
        assertTrue(finish(manager.downloadRemoteModelIfNeeded(german)).isSuccessful)
        assertEquals(setOf(9, 11), downloadedLanguages())
        assertTrue(finish(manager.deleteDownloadedModel(german)).isSuccessful)
        // Deleting English succeeds, yet English stays listed afterwards.
        assertTrue(finish(manager.deleteDownloadedModel(FirebaseTranslateRemoteModel.Builder(11).build())).isSuccessful)
        assertEquals(setOf(11), downloadedLanguages())
    }

    @Test
    fun translatorFailsWithoutItsModelsAndTranslatesOnceDownloaded() {
        val options = FirebaseTranslatorOptions.Builder().setSourceLanguage(11).setTargetLanguage(9).build()
        val translator = FirebaseNaturalLanguage.getInstance().getTranslator(options)
        val failed = finish(translator.translate("hello"))
        // The failure names the missing model by its language tag, "de" for code 9.
        assertTrue(failed.exception!!.message!!.contains("de"))

        assertTrue(finish(translator.downloadModelIfNeeded()).isSuccessful)
        // After the download, translation succeeds, and the result carries the target tag as a
        // prefix.
        assertEquals("[de] hello", finish(translator.translate("hello")).result)
    }

    @Test
    fun remoteModelsRegisterOnceExceptBuiltInEnglishAndAreLookedUp() {
        val german = FirebaseTranslateRemoteModel.Builder(9).build()
        // The first registration returns true. A second model with the same code returns false,
        // and the lookup gives back the first object.
        assertTrue(manager.registerRemoteModel(german))
        assertFalse(manager.registerRemoteModel(FirebaseTranslateRemoteModel.Builder(9).build()))
        assertSame(german, manager.getNonBaseRemoteModel(german.modelName))
        val english = FirebaseTranslateRemoteModel.Builder(11).build()
        // English is built in, so registering it returns false and it is not found among the
        // non-base models.
        assertFalse(manager.registerRemoteModel(english))
        assertNull(manager.getNonBaseRemoteModel(english.modelName))

        val local = FirebaseLocalModel("glossary")
        // A local model registered under a name is returned as the same object by that name.
        assertTrue(manager.registerLocalModel(local))
        assertSame(local, manager.getLocalModel("glossary"))
    }
}
