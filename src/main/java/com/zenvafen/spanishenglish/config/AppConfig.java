package com.zenvafen.spanishenglish.config;

/**
 * The app config JSON as the server sends it, e.g.
 * {"keys": {"googleTranslateKey": "...", ...}, "useTalkaoTranslations": false}; Gson fills it.
 */
public class AppConfig {
    private Keys keys;
    private boolean useTalkaoTranslations;

    public Keys getKeys() {
        return keys;
    }

    public boolean getUseTalkaoTranslations() {
        return useTalkaoTranslations;
    }
}
