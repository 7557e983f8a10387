// Stand-in for Firebase ML's natural-language translate library, which no registry here serves.
package com.google.firebase.ml.naturallanguage.translate;

import com.google.firebase.FirebaseApp;
import com.google.firebase.ml.naturallanguage.translate.internal.zzm;

import java.util.concurrent.Callable;

/** True when the model's file is in the on-device store. */
final class ModelAvailabilityCallable implements Callable<Boolean> {
    private final FirebaseApp app;
    private final FirebaseTranslateRemoteModel model;

    ModelAvailabilityCallable(FirebaseApp app, FirebaseTranslateRemoteModel model) {
        this.app = app;
        this.model = model;
    }

    @Override
    public Boolean call() {
        return zzm.zzb(app, model).isFile();
    }
}
