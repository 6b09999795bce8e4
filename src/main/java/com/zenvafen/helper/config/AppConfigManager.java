package com.zenvafen.helper.config;

import java.util.Map;

/**
 * Holds the app config that AppConfigService downloads, and the API keys taken from it.
 */
public interface AppConfigManager {

    boolean isAppConfigReady();

    Map<String, String> getApisKeys();

    /**
     * Parses the config JSON as the server sent it.
     */
    void setAppConfig(String json);

    boolean useTalkaoTranslations();
}
