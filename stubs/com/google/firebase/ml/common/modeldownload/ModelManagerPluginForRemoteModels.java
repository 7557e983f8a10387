// Stand-in for Firebase ML's model-download base (firebase-ml-common), which no registry here serves.
package com.google.firebase.ml.common.modeldownload;

import com.google.android.gms.tasks.Task;

/** Handles the remote models of one type for FirebaseModelManager. */
public interface ModelManagerPluginForRemoteModels {
    boolean registerRemoteModel(FirebaseRemoteModel model);

    Task<Void> downloadRemoteModelIfNeeded(FirebaseRemoteModel model);
}
