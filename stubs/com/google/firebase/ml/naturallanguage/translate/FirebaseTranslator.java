// Stand-in for Firebase ML's natural-language translate library, which no registry here serves.
package com.google.firebase.ml.naturallanguage.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.Set;

/**
 * Translates between the two languages of its options once both models are on the device. No
 * served package translates these languages offline, so the result is a plain stand-in: the text
 * itself for the same language, else the text marked with the target language's tag.
 */
public class FirebaseTranslator {
    private final FirebaseApp app;
    private final FirebaseTranslateRemoteModel sourceModel;
    private final FirebaseTranslateRemoteModel targetModel;

    public FirebaseTranslator(FirebaseApp app, FirebaseTranslatorOptions options) {
        this.app = app;
        this.sourceModel = new FirebaseTranslateRemoteModel.Builder(options.getSourceLanguage()).setFirebaseApp(app).build();
        this.targetModel = new FirebaseTranslateRemoteModel.Builder(options.getTargetLanguage()).setFirebaseApp(app).build();
    }

    public Task<Void> downloadModelIfNeeded() {
        FirebaseTranslateModelManager manager = FirebaseTranslateModelManager.getInstance();
        return Tasks.whenAll(manager.downloadRemoteModelIfNeeded(sourceModel), manager.downloadRemoteModelIfNeeded(targetModel));
    }

    public Task<String> translate(String text) {
        return FirebaseTranslateModelManager.getInstance().getAvailableModels(app).continueWith(task -> {
            Set<Integer> available = new HashSet<>();
            for (FirebaseTranslateRemoteModel model : task.getResult()) {
                available.add(model.getLanguage());
            }
            for (FirebaseTranslateRemoteModel model : new FirebaseTranslateRemoteModel[]{sourceModel, targetModel}) {
                if (!available.contains(model.getLanguage())) {
                    throw new IllegalStateException("The model of language "
                            + FirebaseTranslateLanguage.languageCodeForLanguage(model.getLanguage()) + " is not downloaded.");
                }
            }
            if (sourceModel.getLanguage() == targetModel.getLanguage()) {
                return text;
            }
            return "[" + FirebaseTranslateLanguage.languageCodeForLanguage(targetModel.getLanguage()) + "] " + text;
        });
    }
}
