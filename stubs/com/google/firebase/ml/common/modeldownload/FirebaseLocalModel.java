// Stand-in for Firebase ML's model-download base (firebase-ml-common), which no registry here serves.
package com.google.firebase.ml.common.modeldownload;

/** A model shipped with the app, known by its name. */
public class FirebaseLocalModel {
    private final String modelName;

    public FirebaseLocalModel(String modelName) {
        this.modelName = modelName;
    }

    public String getModelName() {
        return modelName;
    }
}
