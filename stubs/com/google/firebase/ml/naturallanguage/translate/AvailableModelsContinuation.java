// Stand-in for Firebase ML's natural-language translate library, which no registry here serves.
package com.google.firebase.ml.naturallanguage.translate;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Keeps the models whose availability check, at the same index, said true. */
final class AvailableModelsContinuation implements Continuation<List<Object>, Set<FirebaseTranslateRemoteModel>> {
    private final List<FirebaseTranslateRemoteModel> models;

    AvailableModelsContinuation(List<FirebaseTranslateRemoteModel> models) {
        this.models = models;
    }

    @Override
    public Set<FirebaseTranslateRemoteModel> then(Task<List<Object>> task) {
        List<Object> available = task.getResult();
        Set<FirebaseTranslateRemoteModel> result = new LinkedHashSet<>();
        for (int i = 0; i < models.size(); i++) {
            if (Boolean.TRUE.equals(available.get(i))) {
                result.add(models.get(i));
            }
        }
        return result;
    }
}
