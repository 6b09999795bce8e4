package com.zenvafen.helper.voiceprovider;

import com.zenvafen.helper.translate.ExtendedLocale;

import io.reactivex.Observable;

import java.util.List;

/**
 * Which languages can be used voice to voice, and the speech codes of the default pair.
 */
public interface VoiceLanguageProvider {

    void prepareDefaultLanguageCode(String firstLangCode, String secondLangCode);

    String getFirstDefaultLanguage();

    String getSecondDefaultLanguage();

    Observable<List<ExtendedLocale>> updateTranslateConnectSupportedLanguages(List<ExtendedLocale> locales,
                                                                              boolean isInVoiceToVoiceMode);
}
