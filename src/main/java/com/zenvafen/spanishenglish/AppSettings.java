/*
 * Stores user preferences in the private "APP_SETTINGS" SharedPreferences file and seeds defaults
 * the first time the class is constructed. It also holds the remote AppConfig, which arrives as
 * JSON through setAppConfig(String) and is parsed with Gson. Each time the config is set, the
 * bundle of service keys is rebuilt; the bundle is null unless all seven key values are present.
 * Font size is stored as one of three resource strings and mapped back to a resource integer or a
 * 0–2 index. Small counters for rate prompts and the language selector tooltip live in the same
 * file.
 */
package com.zenvafen.spanishenglish;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenvafen.helper.apiKeys.NaverCredentials;
import com.zenvafen.helper.apiKeys.RemoteServicesKeys;
import com.zenvafen.helper.config.AppConfigManager;
import com.zenvafen.helper.languageselection.LanguageSelectionSettings;
import com.zenvafen.spanishenglish.config.AppConfig;
import com.zenvafen.spanishenglish.config.Keys;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class AppSettings implements AppConfigManager, LanguageSelectionSettings {

    /**
     * Values returned by getFontSizeIndex, in the order small, normal, large.
     */
    private static final int FONT_SIZE_SMALL_INDEX = 0;
    private static final int FONT_SIZE_NORMAL_INDEX = 1;
    private static final int FONT_SIZE_LARGE_INDEX = 2;

    private static final String APP_SETTINGS_KEY = "APP_SETTINGS";
    private static final String FIRST_INIT_KEY = "FIRST_INIT";
    private static final String FIRST_LANGUAGE_KEY = "FIRST_LANGUAGE";
    private static final String SECOND_LANGUAGE_KEY = "SECOND_LANGUAGE";
    private static final String TEXT_TRANSLATION_ENABLE_AUTO_SPEAK = "TEXT_TRANSLATION_ENABLE_AUTO_SPEAK";
    private static final String TEXT_TRANSLATION_CLEAR_TEXT_AFTER_TRANSLATE = "TEXT_TRANSLATION_CLEAR_TEXT_AFTER_TRANSLATE";
    private static final String FONT_SIZE_KEY = "FONT_SIZE_KEY";
    /**
     * Sizes read from integer resources and returned by getFontSize.
     */
    private final int fontSizeSmall;
    private final int fontSizeNormal;
    private final int fontSizeLarge;

    // font size names as stored in SharedPreferences
    private final String fontSizeSmallString, fontSizeNormalString, fontSizeLargeString;
    private SharedPreferences settings;

    private static final String SHOW_RATE = "show_rate";
    private static final String RATE_COUNT = "rate_count";
    private static final String LANGUAGE_SELECTOR_COMEBACK_TOOLTIP = "LANGUAGE_SELECTOR_COMEBACK_TOOLTIP";

    // Set by the older purchase screens after a purchase; it lasts for this process only.
    private static boolean isSubscribed = false;

    public static boolean isSubscribed() {
        return isSubscribed;
    }

    public static void setIsSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public AppSettings(Context appContext) {
        settings = appContext.getSharedPreferences(APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        fontSizeSmallString = appContext.getString(R.string.font_size_small);
        fontSizeNormalString = appContext.getString(R.string.font_size_normal);
        fontSizeLargeString = appContext.getString(R.string.font_size_large);

        fontSizeSmall = appContext.getResources().getInteger(R.integer.font_size_small);
        fontSizeNormal = appContext.getResources().getInteger(R.integer.font_size_normal);
        fontSizeLarge = appContext.getResources().getInteger(R.integer.font_size_large);

        // FIRST_INIT defaults to true, so seeding runs only when the preference file has no such
        // key, and it writes false so the defaults are not reapplied. apply updates the in-memory
        // preferences at once, so reads that follow see these values.
        if (settings.getBoolean(FIRST_INIT_KEY, true)) {
            SharedPreferences.Editor editor = settings.edit();

            editor.putString(FIRST_LANGUAGE_KEY, "en");
            editor.putString(SECOND_LANGUAGE_KEY, "es");
            editor.putBoolean(FIRST_INIT_KEY, false);

            editor.putBoolean(TEXT_TRANSLATION_ENABLE_AUTO_SPEAK, false);
            editor.putBoolean(TEXT_TRANSLATION_CLEAR_TEXT_AFTER_TRANSLATE, true);
            // The stored value is the resource text, not an index. If that text changes later, for
            // example under another locale, the stored value matches none of the three strings and
            // reads fall back to normal.
            editor.putString(FONT_SIZE_KEY, fontSizeNormalString);

            editor.apply();
        }
    }

    private AppConfig appConfig;

    public AppConfig getAppConfig() {
        return appConfig;
    }

    /**
     * Setting the config always recomputes the keys, and a null config yields null keys.
     */
    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
        this.mRemoteServicesKeys = tryParseCredentials(appConfig);
    }

    /**
     * Returns null when the config or its Keys object is missing, or when any of the seven checked
     * values is null. For example, if the Words API key is null, nulls[6] is true, the flags are
     * logged and null is returned.
     */
    private RemoteServicesKeys tryParseCredentials(AppConfig appConfig) {
        RemoteServicesKeys remoteServicesKeys = null;
        if (appConfig != null && appConfig.getKeys() != null) {

            Keys keys = appConfig.getKeys();
            remoteServicesKeys =
                    new RemoteServicesKeys(new NaverCredentials("", ""),
                            keys.getGoogleTranslateKey(),
                            keys.getMicrosoftTranslateKey(),
                            keys.getMicrosoftSpeechKey(),
                            keys.getTalkaoApiClientKey(),
                            keys.getWordsApiKey()
                    );

            boolean[] nulls = new boolean[]{
                    remoteServicesKeys.getNaverCredentials().getClientId() == null,
                    remoteServicesKeys.getNaverCredentials().getSecretKey() == null,
                    remoteServicesKeys.getGoogleApiKey() == null,
                    remoteServicesKeys.getMicrosoftTranslationApiKey() == null,
                    remoteServicesKeys.getMicrosoftSpeechApiKey() == null,
                    remoteServicesKeys.getTalkaoApiKey() == null,
                    remoteServicesKeys.getWordsApiKey() == null
            };

            if (someKeyIsNull(nulls)) {
                // Each flag is labelled by its array position, so the labels must stay in the same
                // order as the array above.
                Timber.e("API keys nulls (naverId=" + nulls[0] + ", naverSecret=" + nulls[1] + ", googleTranslation=" + nulls[2] + ", microsoftTranslation=" + nulls[3] + ", microsoftSpeech=" + nulls[4] + ", talkao=" + nulls[5] + ", words=" + nulls[6] + ")");
                remoteServicesKeys = null;
            }
        }

        return remoteServicesKeys;
    }

    private boolean someKeyIsNull(boolean[] nulls) {
        for (boolean aNull : nulls) {
            if (aNull) return true;
        }
        return false;
    }

    @Override
    public boolean isAppConfigReady() {
        // Only the presence of a config counts here; a config with null keys still reports ready.
        return appConfig != null;
    }

    private volatile RemoteServicesKeys mRemoteServicesKeys;

    public int getFontSize() {
        // Any stored string other than the three resource strings gives the normal size.
        String fontSizeString = settings.getString(FONT_SIZE_KEY, fontSizeNormalString);
        if (fontSizeString.equals(fontSizeSmallString)) {
            return fontSizeSmall;
        } else if (fontSizeString.equals(fontSizeNormalString)) {
            return fontSizeNormal;
        } else if (fontSizeString.equals(fontSizeLargeString)) {
            return fontSizeLarge;
        }

        return fontSizeNormal;
    }

    /**
     * Uses the same matching as getFontSize, but returns 0, 1 or 2 instead of a size.
     */
    public int getFontSizeIndex() {
        String fontSizeString = settings.getString(FONT_SIZE_KEY, fontSizeNormalString);
        if (fontSizeString.equals(fontSizeSmallString)) {
            return FONT_SIZE_SMALL_INDEX;
        } else if (fontSizeString.equals(fontSizeNormalString)) {
            return FONT_SIZE_NORMAL_INDEX;
        } else if (fontSizeString.equals(fontSizeLargeString)) {
            return FONT_SIZE_LARGE_INDEX;
        }

        return FONT_SIZE_NORMAL_INDEX;
    }

    /**
     * Expects one of the three font-size resource strings; any other value later reads back as
     * normal.
     */
    public void saveFontSize(String fontSize) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(FONT_SIZE_KEY, fontSize);
        editor.apply();
    }

    public boolean isEnableAutoSpeakAfterTextTranslation() {
        return settings.getBoolean(TEXT_TRANSLATION_ENABLE_AUTO_SPEAK, false);
    }

    public void setEnableAutoSpeakAfterTextTranslation(boolean enable) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(TEXT_TRANSLATION_ENABLE_AUTO_SPEAK, enable);
        editor.apply();
    }

    public boolean isClearTextAfterTextTranslation() {
        // The false default applies only when the key is absent, because first-time seeding writes
        // true.
        return settings.getBoolean(TEXT_TRANSLATION_CLEAR_TEXT_AFTER_TRANSLATE, false);
    }

    public void setClearTextAfterTextTranslation(boolean clearText) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(TEXT_TRANSLATION_CLEAR_TEXT_AFTER_TRANSLATE, clearText);
        editor.apply();
    }


    public void addRateCount() {
        // Reads the current count (0 if unset) and stores that plus one.
        settings.edit().putInt(RATE_COUNT, getRateCount() + 1).apply();
    }

    public int getRateCount() {
        return settings.getInt(RATE_COUNT, 0);
    }

    public boolean getShowRate() {
        return settings.getBoolean(SHOW_RATE, true);
    }

    public void setShowRate(boolean showRate) {
        settings.edit().putBoolean(SHOW_RATE, showRate).apply();
    }

    @Override
    public int getLanguageSelectorComebackTooltip() {
        return settings.getInt(LANGUAGE_SELECTOR_COMEBACK_TOOLTIP, 0);
    }

    @Override
    public void disableBackButtonTooltip() {
        // The value -1 marks the tooltip as disabled. Otherwise the counter starts at 0 and grows
        // by one with each increment call.
        settings.edit().putInt(LANGUAGE_SELECTOR_COMEBACK_TOOLTIP, -1).apply();
    }

    @Override
    public void incLanguageSelectorComebackTooltip() {
        settings.edit().putInt(LANGUAGE_SELECTOR_COMEBACK_TOOLTIP, getLanguageSelectorComebackTooltip() + 1).apply();
    }

    @Override
    public Map<String, String> getApisKeys() {
        // Holds four entries when the config and keys exist and is empty otherwise; the Words API
        // key is not included, and values may be null.
        Map<String, String> strings = new HashMap<>();
        if (getAppConfig() != null && getAppConfig().getKeys() != null) {
            strings.put("google", getAppConfig().getKeys().getGoogleTranslateKey());
            strings.put("microsoft", getAppConfig().getKeys().getMicrosoftTranslateKey());
            strings.put("microsoft_speech", getAppConfig().getKeys().getMicrosoftSpeechKey());
            strings.put("talkao", getAppConfig().getKeys().getTalkaoApiClientKey());
        }
        return strings;
    }

    @Override
    public void setAppConfig(String json) {
        // Malformed JSON makes Gson throw before any state changes.
        setAppConfig(new Gson().fromJson(json, AppConfig.class));
    }

    @Override
    public boolean useTalkaoTranslations() {
        // Requires isAppConfigReady() to be true, since the config is dereferenced directly.
        return appConfig.getUseTalkaoTranslations();
    }

}
