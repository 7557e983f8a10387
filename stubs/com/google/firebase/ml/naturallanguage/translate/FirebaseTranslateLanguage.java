// Stand-in for Firebase ML's natural-language translate library, which no registry here serves.
package com.google.firebase.ml.naturallanguage.translate;

import java.util.LinkedHashSet;
import java.util.Set;

/** The supported languages: each code is an index into the BCP-47 tags below (English is 11). */
public final class FirebaseTranslateLanguage {
    private static final String[] TAGS = {
            "af", "ar", "be", "bg", "bn", "ca", "cs", "cy", "da", "de", "el", "en", "eo", "es", "et",
            "fa", "fi", "fr", "ga", "gl", "gu", "he", "hi", "hr", "ht", "hu", "id", "is", "it", "ja",
            "ka", "kn", "ko", "lt", "lv", "mk", "mr", "ms", "mt", "nl", "no", "pl", "pt", "ro", "ru",
            "sk", "sl", "sq", "sv", "sw", "ta", "te", "th", "tl", "tr", "uk", "ur", "vi", "zh"};

    public static Set<Integer> getAllLanguages() {
        Set<Integer> languages = new LinkedHashSet<>();
        for (int i = 0; i < TAGS.length; i++) {
            languages.add(i);
        }
        return languages;
    }

    public static String languageCodeForLanguage(int language) {
        return TAGS[language];
    }
}
