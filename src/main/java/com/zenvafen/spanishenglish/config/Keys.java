package com.zenvafen.spanishenglish.config;

/**
 * The "keys" object of the app config JSON; Gson fills the fields by name, a missing key stays
 * null.
 */
public class Keys {
    private String googleTranslateKey;
    private String microsoftTranslateKey;
    private String microsoftSpeechKey;
    private String talkaoApiClientKey;
    private String wordsApiKey;

    public String getGoogleTranslateKey() {
        return googleTranslateKey;
    }

    public String getMicrosoftTranslateKey() {
        return microsoftTranslateKey;
    }

    public String getMicrosoftSpeechKey() {
        return microsoftSpeechKey;
    }

    public String getTalkaoApiClientKey() {
        return talkaoApiClientKey;
    }

    public String getWordsApiKey() {
        return wordsApiKey;
    }
}
