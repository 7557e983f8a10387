// Stand-in for Firebase ML's natural-language translate library, which no registry here serves.
package com.google.firebase.ml.naturallanguage.translate.internal;

import com.google.firebase.FirebaseApp;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateRemoteModel;

import java.io.File;

/** The on-device model store: one file per downloaded language under the app's files. */
public final class zzm {
    /** Registers the model with the store by making its folder; true when the folder is there. */
    public static boolean zza(FirebaseApp app, FirebaseTranslateRemoteModel model) {
        File folder = zzb(app, model).getParentFile();
        return folder.isDirectory() || folder.mkdirs();
    }

    public static File zzb(FirebaseApp app, FirebaseTranslateRemoteModel model) {
        return new File(app.getApplicationContext().getFilesDir(),
                "translate_models/" + app.getPersistenceKey() + "/" + model.getModelName());
    }
}
