/*
 * An immutable holder: the constructor takes each key once and the getters return it unchanged.
 * Nothing here checks for null or empty values, so a missing key only shows where a getter's
 * result is used.
 */
package com.zenvafen.helper.apiKeys;

/**
 * The keys of every remote service an app uses, taken together from its config.
 */
public class RemoteServicesKeys {
    /**
     * The one service whose credentials are a pair rather than a single string.
     */
    private final NaverCredentials naverCredentials;
    private final String googleApiKey;
    private final String microsoftTranslationApiKey;
    private final String microsoftSpeechApiKey;
    private final String talkaoApiKey;
    private final String wordsApiKey;

    /**
     * Argument order matters: five String parameters sit side by side, so swapping two still
     * compiles and goes unnoticed.
     */
    public RemoteServicesKeys(NaverCredentials naverCredentials, String googleApiKey,
                              String microsoftTranslationApiKey, String microsoftSpeechApiKey,
                              String talkaoApiKey, String wordsApiKey) {
        this.naverCredentials = naverCredentials;
        this.googleApiKey = googleApiKey;
        this.microsoftTranslationApiKey = microsoftTranslationApiKey;
        this.microsoftSpeechApiKey = microsoftSpeechApiKey;
        this.talkaoApiKey = talkaoApiKey;
        this.wordsApiKey = wordsApiKey;
    }

    public NaverCredentials getNaverCredentials() {
        return naverCredentials;
    }

    public String getGoogleApiKey() {
        return googleApiKey;
    }

    public String getMicrosoftTranslationApiKey() {
        return microsoftTranslationApiKey;
    }

    public String getMicrosoftSpeechApiKey() {
        return microsoftSpeechApiKey;
    }

    public String getTalkaoApiKey() {
        return talkaoApiKey;
    }

    public String getWordsApiKey() {
        return wordsApiKey;
    }
}
