/*
 * Manages translation models for a FirebaseApp: it reports which languages are available, deletes
 * downloaded models, and forwards the generic register, download and lookup calls to the app's
 * base FirebaseModelManager. Language code 11 short-circuits in getAvailableModels,
 * deleteDownloadedModel and RemoteModelPlugin: it counts as available, its delete and download
 * resolve at once with null, and registering it returns false. Other languages go through
 * Callables handed to zzdl.zzdb().zza, and the per-language results are joined into one Task.
 * RemoteModelPlugin is registered under the translate model type at most once per process, guarded
 * by an AtomicBoolean.
 */
package com.google.firebase.ml.naturallanguage.translate;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzbf;
import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzdl;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.ml.common.modeldownload.FirebaseLocalModel;
import com.google.firebase.ml.common.modeldownload.FirebaseModelManager;
import com.google.firebase.ml.common.modeldownload.FirebaseRemoteModel;
import com.google.firebase.ml.common.modeldownload.ModelManagerPluginForRemoteModels;
import com.google.firebase.ml.naturallanguage.translate.internal.zzm;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class FirebaseTranslateModelManager extends FirebaseModelManager {
    /**
     * getAndSet lets only the first caller of registerPluginOnce register the plugin, even when
     * several threads race.
     */
    private static final AtomicBoolean pluginRegistered = new AtomicBoolean();
    private static RemoteModelPlugin remoteModelPlugin = new RemoteModelPlugin();
    /**
     * The app's base manager; every overridden method forwards to it, so this subclass adds only
     * the translate-specific calls.
     */
    private final FirebaseModelManager delegate;

    /**
     * Resolves through the default FirebaseApp's component registry, which throws if the default
     * app has not been initialized.
     */
    public static FirebaseTranslateModelManager getInstance() {
        return FirebaseApp.getInstance().get(FirebaseTranslateModelManager.class);
    }

    FirebaseTranslateModelManager(FirebaseApp app) {
        super(app);
        this.delegate = FirebaseModelManager.getInstance(app);
    }

    /**
     * models and tasks are filled in the same order, so the continuation can pair the i-th Boolean
     * with the i-th model; three languages give three Booleans. whenAllSuccess fails the whole
     * Task if any single check fails.
     */
    public Task<Set<FirebaseTranslateRemoteModel>> getAvailableModels(FirebaseApp app) {
        Preconditions.checkNotNull(app, "FirebaseApp cannot be null");
        Set<Integer> languages = FirebaseTranslateLanguage.getAllLanguages();
        List<FirebaseTranslateRemoteModel> models = new ArrayList<>(languages.size());
        List<Task<Boolean>> tasks = new ArrayList<>(languages.size());
        for (Integer language : languages) {
            // Each model is bound to the app passed in, not to the app this manager was built
            // with.
            FirebaseTranslateRemoteModel model = new FirebaseTranslateRemoteModel.Builder(language).setFirebaseApp(app).build();
            models.add(model);
            Task<Boolean> task;
            // Language 11 is always treated as available
            if (model.getLanguage() == 11) {
                task = Tasks.forResult(true);
            } else {
                task = zzdl.zzdb().zza(new ModelAvailabilityCallable(app, model));
            }

            tasks.add(task);
        }

        return Tasks.whenAllSuccess(tasks).continueWith(new AvailableModelsContinuation(models));
    }

    /**
     * Deleting code 11 does no work and succeeds with null; other models run against their own
     * app.
     */
    public Task<Void> deleteDownloadedModel(FirebaseTranslateRemoteModel model) {
        Preconditions.checkNotNull(model, "FirebaseTranslateRemoteModel cannot be null");
        if (model.getLanguage() == 11) {
            return Tasks.forResult(null);
        } else {
            FirebaseApp app = model.getApp();
            return zzdl.zzdb().zza(new ModelDeleteCallable(app, model));
        }
    }

    @Override
    public boolean registerRemoteModel(FirebaseRemoteModel model) {
        return this.delegate.registerRemoteModel(model);
    }

    @Override
    public boolean registerLocalModel(FirebaseLocalModel model) {
        return this.delegate.registerLocalModel(model);
    }

    @Override
    public Task<Void> downloadRemoteModelIfNeeded(FirebaseRemoteModel model) {
        return this.delegate.downloadRemoteModelIfNeeded(model);
    }

    @Override
    public FirebaseRemoteModel getNonBaseRemoteModel(String modelName) {
        return this.delegate.getNonBaseRemoteModel(modelName);
    }

    @Override
    public FirebaseLocalModel getLocalModel(String modelName) {
        return this.delegate.getLocalModel(modelName);
    }

    /**
     * Later calls find the flag already set and do nothing.
     */
    static void registerPluginOnce() {
        if (!pluginRegistered.getAndSet(true)) {
            FirebaseModelManager.registerPlugin(FirebaseTranslateRemoteModel.TRANSLATE_MODEL_TYPE, remoteModelPlugin);
        }
    }

    static final class RemoteModelPlugin implements ModelManagerPluginForRemoteModels {
        @Override
        public final boolean registerRemoteModel(FirebaseRemoteModel model) {
            // The cast expects only translate models to reach this plugin; any other subtype
            // throws ClassCastException.
            FirebaseTranslateRemoteModel translateRemoteModel = (FirebaseTranslateRemoteModel)model;
            return translateRemoteModel.getLanguage() == 11 ? false : zzm.zza(translateRemoteModel.getApp(), translateRemoteModel);
        }

        @Override
        public final Task<Void> downloadRemoteModelIfNeeded(FirebaseRemoteModel model) {
            FirebaseTranslateRemoteModel translateRemoteModel = (FirebaseTranslateRemoteModel)model;
            if (translateRemoteModel.getLanguage() == 11) {
                return Tasks.forResult(null);
            } else {
                FirebaseApp app = translateRemoteModel.getApp();
                // The submitted callable yields a Task whose result is itself a Task, so the
                // continuation returns the inner Task to flatten it; if the outer Task failed,
                // getResult rethrows and the returned Task fails too.
                return zzdl.zzdb().zza(new ModelDownloadCallable(app, translateRemoteModel)).continueWithTask(zzbf.zzu(), (task) -> {
                    return task.getResult();
                });
            }
        }
    }
}
