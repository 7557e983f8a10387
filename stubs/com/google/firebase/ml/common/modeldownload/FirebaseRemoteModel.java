// Stand-in for Firebase ML's model-download base (firebase-ml-common), which no registry here serves.
package com.google.firebase.ml.common.modeldownload;

/** A model fetched from a server; its type picks the plugin that handles it. */
public class FirebaseRemoteModel {
    private final String modelName;
    private final String modelType;

    protected FirebaseRemoteModel(String modelName, String modelType) {
        this.modelName = modelName;
        this.modelType = modelType;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelType() {
        return modelType;
    }
}
