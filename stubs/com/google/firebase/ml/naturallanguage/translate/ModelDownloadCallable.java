// Stand-in for Firebase ML's natural-language translate library, which no registry here serves.
package com.google.firebase.ml.naturallanguage.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.ml.naturallanguage.translate.internal.zzm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * Puts the model's file into the on-device store unless it is there. There is no model server,
 * so the download makes the file on this machine.
 */
final class ModelDownloadCallable implements Callable<Task<Void>> {
    private final FirebaseApp app;
    private final FirebaseTranslateRemoteModel model;

    ModelDownloadCallable(FirebaseApp app, FirebaseTranslateRemoteModel model) {
        this.app = app;
        this.model = model;
    }

    @Override
    public Task<Void> call() throws IOException {
        File file = zzm.zzb(app, model);
        if (!file.isFile()) {
            if (!zzm.zza(app, model)) {
                throw new IOException("Can't create " + file.getParent());
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(FirebaseTranslateLanguage.languageCodeForLanguage(model.getLanguage()).getBytes(StandardCharsets.UTF_8));
            }
        }
        return Tasks.forResult(null);
    }
}
