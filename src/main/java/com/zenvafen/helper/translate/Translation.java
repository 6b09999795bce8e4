package com.zenvafen.helper.translate;

/**
 * One finished translation: both texts, both language codes and the language the service
 * reported for the source text.
 */
public class Translation {
    private final String fromText;
    private final String toText;
    private final String fromLanguageCode;
    private final String toLanguageCode;
    private final String language;

    public Translation(String fromText, String toText, String fromLanguageCode, String toLanguageCode, String language) {
        this.fromText = fromText;
        this.toText = toText;
        this.fromLanguageCode = fromLanguageCode;
        this.toLanguageCode = toLanguageCode;
        this.language = language;
    }

    public String getToText() {
        return toText;
    }

    public String getFromLanguageCode() {
        return fromLanguageCode;
    }

    public String getToLanguageCode() {
        return toLanguageCode;
    }
}
