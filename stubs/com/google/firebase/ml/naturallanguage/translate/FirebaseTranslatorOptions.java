// Stand-in for Firebase ML's natural-language translate library, which no registry here serves.
package com.google.firebase.ml.naturallanguage.translate;

/** The language pair of a translator, as FirebaseTranslateLanguage codes. */
public class FirebaseTranslatorOptions {
    private final int sourceLanguage;
    private final int targetLanguage;

    private FirebaseTranslatorOptions(int sourceLanguage, int targetLanguage) {
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
    }

    public int getSourceLanguage() {
        return sourceLanguage;
    }

    public int getTargetLanguage() {
        return targetLanguage;
    }

    public static class Builder {
        private int sourceLanguage;
        private int targetLanguage;

        public Builder setSourceLanguage(int language) {
            this.sourceLanguage = language;
            return this;
        }

        public Builder setTargetLanguage(int language) {
            this.targetLanguage = language;
            return this;
        }

        public FirebaseTranslatorOptions build() {
            return new FirebaseTranslatorOptions(sourceLanguage, targetLanguage);
        }
    }
}
