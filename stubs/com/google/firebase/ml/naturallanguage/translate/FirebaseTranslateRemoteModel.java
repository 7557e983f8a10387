// Stand-in for Firebase ML's natural-language translate library, which no registry here serves.
package com.google.firebase.ml.naturallanguage.translate;

import com.google.firebase.FirebaseApp;
import com.google.firebase.ml.common.modeldownload.FirebaseRemoteModel;

/** The translation model of one language. */
public class FirebaseTranslateRemoteModel extends FirebaseRemoteModel {
    public static final String TRANSLATE_MODEL_TYPE = "TRANSLATE";
    private final int language;
    private final FirebaseApp app;

    private FirebaseTranslateRemoteModel(int language, FirebaseApp app) {
        super("translate_" + FirebaseTranslateLanguage.languageCodeForLanguage(language), TRANSLATE_MODEL_TYPE);
        this.language = language;
        this.app = app;
    }

    public int getLanguage() {
        return language;
    }

    public FirebaseApp getApp() {
        return app;
    }

    public static class Builder {
        private final int language;
        private FirebaseApp app;

        public Builder(int language) {
            this.language = language;
        }

        public Builder setFirebaseApp(FirebaseApp app) {
            this.app = app;
            return this;
        }

        public FirebaseTranslateRemoteModel build() {
            return new FirebaseTranslateRemoteModel(language, app != null ? app : FirebaseApp.getInstance());
        }
    }
}
