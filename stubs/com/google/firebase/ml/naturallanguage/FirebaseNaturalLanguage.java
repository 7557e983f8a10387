// Stand-in for Firebase ML's natural-language translate library, which no registry here serves.
package com.google.firebase.ml.naturallanguage;

import com.google.firebase.FirebaseApp;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslator;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions;

/** Entry point: hands out translators of the default FirebaseApp. */
public class FirebaseNaturalLanguage {
    private final FirebaseApp app;

    private FirebaseNaturalLanguage(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseNaturalLanguage getInstance() {
        return new FirebaseNaturalLanguage(FirebaseApp.getInstance());
    }

    public FirebaseTranslator getTranslator(FirebaseTranslatorOptions options) {
        return new FirebaseTranslator(app, options);
    }
}
