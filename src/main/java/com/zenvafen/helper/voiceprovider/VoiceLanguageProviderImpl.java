/*
 * Decides which languages support voice-to-voice translation. Through LanguageHelper, a language
 * needs both text-to-speech support and a non-empty speech-to-text code. The class also stores the
 * speech-to-text codes of up to two default languages. The getters return null until
 * prepareDefaultLanguageCode has run.
 */
package com.zenvafen.helper.voiceprovider;

import com.zenvafen.helper.translate.ExtendedLocale;
import com.zenvafen.helper.translate.LanguageHelper;

import io.reactivex.Observable;

import java.util.List;

import javax.annotation.Nonnull;

public class VoiceLanguageProviderImpl implements VoiceLanguageProvider {

    private final LanguageHelper languageHelper;

    private String firstDefaultLanguageCode;
    private String secondDefaultLanguageCode;

    public VoiceLanguageProviderImpl(LanguageHelper languageHelper){
        this.languageHelper = languageHelper;
    }

    @Override
    public void prepareDefaultLanguageCode(String firstLangCode, String secondLangCode) {
        firstDefaultLanguageCode = languageHelper.getSpeechToTextDefaultLanguageCode(firstLangCode);

        // A null second code clears any earlier second value instead of keeping it.
        if( secondLangCode != null){
            secondDefaultLanguageCode = languageHelper.getSpeechToTextDefaultLanguageCode(secondLangCode);
        }else{
            secondDefaultLanguageCode = null;
        }
    }

    @Override
    public String getFirstDefaultLanguage() {
        return firstDefaultLanguageCode;
    }

    @Override
    public String getSecondDefaultLanguage() {
        return secondDefaultLanguageCode;
    }

    @Override
    public Observable<List<ExtendedLocale>> updateTranslateConnectSupportedLanguages(List<ExtendedLocale> locales,
                                                                                     boolean isInVoiceToVoiceMode) {
        // Both flags are written onto the caller's own locale objects when the stream is
        // subscribed, and that same list is emitted.
        return Observable.just(locales).map(it -> {

            for (ExtendedLocale locale : it) {
                locale.setSupportVoiceToVoice(isTranslateConnectLanguage(locale.getLanguageCode()));
                locale.setInVoiceToVoiceMode(isInVoiceToVoiceMode);
            }

            return it;
        });
    }

    private boolean isTranslateConnectLanguage(@Nonnull String code){
        // Converts underscore form to hyphen form before both helper lookups, so "es_ES" becomes
        // "es-ES".
        code = code.replace("_", "-");
        if(!languageHelper.isTTSLanguage(code)){
            return false;
        }
        String speechToTextLanguage = languageHelper.getSpeechToTextDefaultLanguageCode(code);

        return speechToTextLanguage != null && !speechToTextLanguage.equals("");
    }
}
