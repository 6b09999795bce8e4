package com.zenvafen.helper.translate;

import androidx.annotation.Nullable;

import io.reactivex.Observable;

import java.util.List;

/**
 * The languages an app offers: every translatable locale, the default pair, the automatic one,
 * and which codes have speech. Codes may use "_" or "-" between language and region.
 */
public interface LanguageHelper {

    boolean isTTSLanguage(String languageCode);

    /**
     * Indonesian under its old ISO 639 code ("in") and its current one ("id").
     */
    String getIndonesianIn();

    String getIndonesianId();

    List<ExtendedLocale> getAllLocales();

    List<ExtendedLocale> getFromLocales();

    List<ExtendedLocale> getToLocales();

    ExtendedLocale getFirstDefaultLanguage();

    ExtendedLocale getSecondDefaultLanguage();

    /**
     * The locale spoken in a country, by ISO 3166 code, or null when none is offered.
     */
    @Nullable
    ExtendedLocale getLocalizedExtendedLocale(String countryCode);

    /**
     * Locales whose display name contains the text, ignoring case (all of them for ""), after
     * the automatic one when includeAuto is set.
     */
    Observable<List<ExtendedLocale>> searchLocalesObservable(String text, boolean includeAuto);

    ExtendedLocale getAutoExtendedLocale();

    /**
     * The speech locale code (e.g. "es-ES") used for a language code, or "" when it has none.
     */
    String getSpeechToTextDefaultLanguageCode(String languageCode);
}
