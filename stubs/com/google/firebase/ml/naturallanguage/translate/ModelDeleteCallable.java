// Stand-in for Firebase ML's natural-language translate library, which no registry here serves.
package com.google.firebase.ml.naturallanguage.translate;

import com.google.firebase.FirebaseApp;
import com.google.firebase.ml.naturallanguage.translate.internal.zzm;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

/** Removes the model's file from the on-device store. */
final class ModelDeleteCallable implements Callable<Void> {
    private final FirebaseApp app;
    private final FirebaseTranslateRemoteModel model;

    ModelDeleteCallable(FirebaseApp app, FirebaseTranslateRemoteModel model) {
        this.app = app;
        this.model = model;
    }

    @Override
    public Void call() throws IOException {
        File file = zzm.zzb(app, model);
        if (file.exists() && !file.delete()) {
            throw new IOException("Can't delete " + file);
        }
        return null;
    }
}
