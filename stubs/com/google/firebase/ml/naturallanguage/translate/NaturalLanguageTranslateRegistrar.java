// Stand-in for Firebase ML's natural-language translate library, which no registry here serves.
package com.google.firebase.ml.naturallanguage.translate;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.ml.common.modeldownload.FirebaseModelManager;

import java.util.Arrays;
import java.util.List;

/**
 * Found by FirebaseApp through the manifest's ComponentDiscoveryService: creates the app's base
 * model manager and the translate one, whose plugin it registers with the base first.
 */
public class NaturalLanguageTranslateRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Arrays.asList(
                Component.builder(FirebaseModelManager.class)
                        .add(Dependency.required(FirebaseApp.class))
                        .factory(container -> new FirebaseModelManager(container.get(FirebaseApp.class)))
                        .build(),
                Component.builder(FirebaseTranslateModelManager.class)
                        .add(Dependency.required(FirebaseApp.class))
                        .factory(container -> {
                            FirebaseTranslateModelManager.registerPluginOnce();
                            return new FirebaseTranslateModelManager(container.get(FirebaseApp.class));
                        })
                        .build());
    }
}
