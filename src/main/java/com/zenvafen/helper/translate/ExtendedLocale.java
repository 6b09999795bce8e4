package com.zenvafen.helper.translate;

import java.util.Locale;

/**
 * A language as the pickers show it: its Locale, display name and flag, whether it needs premium,
 * and whether it stands for automatic detection (then its Locale has an empty language).
 */
public class ExtendedLocale {
    private Locale locale;
    private boolean auto;
    private boolean premiumRequired;
    private String displayLanguage;
    private int flagId;
    private boolean supportVoiceToVoice;
    private boolean inVoiceToVoiceMode;

    public ExtendedLocale() {
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * The Locale in its underscore form, e.g. "es_MX" or "en"; "" for the automatic one.
     */
    public String getLanguageCode() {
        return locale.toString();
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public boolean isPremiumRequired() {
        return premiumRequired;
    }

    public void setPremiumRequired(boolean premiumRequired) {
        this.premiumRequired = premiumRequired;
    }

    public String getDisplayLanguage() {
        return displayLanguage;
    }

    public void setDisplayLanguage(String displayLanguage) {
        this.displayLanguage = displayLanguage;
    }

    public int getFlagId() {
        return flagId;
    }

    public void setFlagId(Integer flagId) {
        this.flagId = flagId;
    }

    public boolean isSupportVoiceToVoice() {
        return supportVoiceToVoice;
    }

    public void setSupportVoiceToVoice(boolean supportVoiceToVoice) {
        this.supportVoiceToVoice = supportVoiceToVoice;
    }

    public void setInVoiceToVoiceMode(boolean inVoiceToVoiceMode) {
        this.inVoiceToVoiceMode = inVoiceToVoiceMode;
    }
}
