// Stand-in for Firebase ML's model-download base (firebase-ml-common), which no registry here serves.
package com.google.firebase.ml.common.modeldownload;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's registry of models. A remote model goes to the plugin registered for its type, which
 * decides whether it can be registered and downloads it.
 */
public class FirebaseModelManager {
    private static final Map<String, ModelManagerPluginForRemoteModels> plugins = new ConcurrentHashMap<>();
    private final Map<String, FirebaseRemoteModel> remoteModels = new ConcurrentHashMap<>();
    private final Map<String, FirebaseLocalModel> localModels = new ConcurrentHashMap<>();

    public FirebaseModelManager(FirebaseApp app) {
    }

    public static FirebaseModelManager getInstance(FirebaseApp app) {
        return app.get(FirebaseModelManager.class);
    }

    public static void registerPlugin(String modelType, ModelManagerPluginForRemoteModels plugin) {
        plugins.put(modelType, plugin);
    }

    /** False when the model's plugin refuses it or a model of that name is registered already. */
    public boolean registerRemoteModel(FirebaseRemoteModel model) {
        ModelManagerPluginForRemoteModels plugin = plugins.get(model.getModelType());
        if (plugin != null && !plugin.registerRemoteModel(model)) {
            return false;
        }
        return remoteModels.putIfAbsent(model.getModelName(), model) == null;
    }

    public boolean registerLocalModel(FirebaseLocalModel model) {
        return localModels.putIfAbsent(model.getModelName(), model) == null;
    }

    public Task<Void> downloadRemoteModelIfNeeded(FirebaseRemoteModel model) {
        ModelManagerPluginForRemoteModels plugin = plugins.get(model.getModelType());
        if (plugin == null) {
            return Tasks.forException(new IllegalStateException("No plugin for model type " + model.getModelType()));
        }
        return plugin.downloadRemoteModelIfNeeded(model);
    }

    public FirebaseRemoteModel getNonBaseRemoteModel(String modelName) {
        return remoteModels.get(modelName);
    }

    public FirebaseLocalModel getLocalModel(String modelName) {
        return localModels.get(modelName);
    }
}
