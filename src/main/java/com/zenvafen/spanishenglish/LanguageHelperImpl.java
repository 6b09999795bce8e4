/*
 * Builds the app's language catalogue from string-array resources and answers lookups against it.
 * The constructor first fills the flag map, then reads several code lists: the Microsoft and
 * Google translatable codes, the premium codes, and the Spanish and English speech codes. It turns
 * each code into an ExtendedLocale with a display name, a premium flag and a flag drawable. The
 * merged translatable list backs the from/to pickers and search, while the two speech lists back
 * the speech-code and country lookups. init stores a shared instance that getInstance returns.
 */
package com.zenvafen.spanishenglish;

import android.content.Context;
import android.os.Build;

import com.zenvafen.helper.translate.ExtendedLocale;
import com.zenvafen.helper.translate.LanguageHelper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LanguageHelperImpl implements LanguageHelper {
    /**
     * Merged translatable codes: the Microsoft list in resource order, followed by each Google
     * code not already present.
     */
    private List<String> languagesCodes;
    private List<String> microsoftTranslatableLanguages;
    private List<String> premiumLanguages;
    private List<String> esMicrosoftSpeechLanguages;
    private List<String> enMicrosoftSpeechLanguages;
    /**
     * One ExtendedLocale per entry of languagesCodes, in the same order; getAllLocales returns
     * this list itself, not a copy.
     */
    private List<ExtendedLocale> locales = new ArrayList<>();
    private List<ExtendedLocale> esExtendedLocales = new ArrayList<>();
    private List<ExtendedLocale> enExtendedLocales = new ArrayList<>();
    /**
     * Read once at construction, so a later change of the system language is not seen by this
     * object.
     */
    private Locale currentDeviceLocale;

    private static Context context;
    /**
     * Both statics stay null until init runs.
     */
    private static LanguageHelperImpl instance;
    public LanguageHelperImpl(Context context_) {
        // initFlags must come first. initLanguages builds each locale through
        // createExtendedLocale, which reads the flags map via getFlagId and would hit a null map.
        initFlags(context_);
        initLanguages(context_);
        // From API 24 the configuration holds a locale list, and entry 0 is the user's top choice;
        // older releases expose only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentDeviceLocale = context_.getResources().getConfiguration().getLocales().get(0);
        } else {
            currentDeviceLocale = context_.getResources().getConfiguration().locale;
        }
    }

    public static LanguageHelperImpl getInstance() {
        return instance;
    }
    /**
     * Each call builds a new instance from resources, replacing the one getInstance returns.
     */
    public static void init(Context context_) {
        context = context_;
        instance = new LanguageHelperImpl(context);
    }

    public List<ExtendedLocale> getEsExtendedLocales() {
        return esExtendedLocales;
    }

    public List<ExtendedLocale> getEnExtendedLocales() {
        return enExtendedLocales;
    }

    @Override
    public boolean isTTSLanguage(String languageCode) {
        // True when the speech lookup finds either an exact or a same-language code.
        return !getSpeechToTextDefaultLanguageCode(languageCode).isEmpty();
    }

    /**
     * The exact speech locale when the Spanish or English lists hold it, else the first one of the
     * same language (e.g. "es-AR" gives "es-ES" when that comes first), else "".
     */
    @Override
    public String getSpeechToTextDefaultLanguageCode(String languageCode) {
        Locale wanted = createLocale(languageCode);
        // The Spanish codes are placed before the English ones. Without an exact match, a
        // same-language code from the Spanish list is preferred.
        List<String> speechLanguages = new ArrayList<>(esMicrosoftSpeechLanguages);
        speechLanguages.addAll(enMicrosoftSpeechLanguages);
        String sameLanguage = "";
        for (String code : speechLanguages) {
            Locale speechLocale = createLocale(code);
            if (speechLocale.equals(wanted)) {
                return code;
            }
            // Only the first same-language code is remembered, but the loop keeps going because an
            // exact match later in the list still wins.
            if (sameLanguage.isEmpty() && speechLocale.getLanguage().equals(wanted.getLanguage())) {
                sameLanguage = code;
            }
        }
        return sameLanguage;
    }

    @Override
    public String getIndonesianIn() {
        return "in";
    }

    @Override
    public String getIndonesianId() {
        return "id";
    }

    @Override
    public List<ExtendedLocale> getAllLocales() {
        return locales;
    }

    /**
     * The automatic locale first, then every translatable one.
     */
    @Override
    public List<ExtendedLocale> getFromLocales() {
        List<ExtendedLocale> fromLocales = new ArrayList<>();
        // The auto entry is created anew on each call and sits at index 0, so every index here is
        // one more than in getAllLocales.
        fromLocales.add(getAutoExtendedLocale());
        fromLocales.addAll(locales);
        return fromLocales;
    }

    @Override
    public List<ExtendedLocale> getToLocales() {
        // A copy, so callers can sort or filter it without changing the shared locales list.
        return new ArrayList<>(locales);
    }

    @Override
    public ExtendedLocale getFirstDefaultLanguage() {
        return findLocale("en");
    }

    @Override
    public ExtendedLocale getSecondDefaultLanguage() {
        return findLocale("es");
    }

    /**
     * Compares only the language part, so the first entry in languagesCodes order wins whatever
     * its region; null when none matches.
     */
    private ExtendedLocale findLocale(String language) {
        for (ExtendedLocale locale : locales) {
            if (locale.getLocale().getLanguage().equals(language)) {
                return locale;
            }
        }
        return null;
    }

    /**
     * Looks in the translatable locales first, then in the Spanish and English speech locales.
     */
    @Override
    public ExtendedLocale getLocalizedExtendedLocale(String countryCode) {
        // Translatable locales are searched before the speech ones, so a country present in both
        // returns the translatable entry. The country comparison ignores case ("mx" and "MX" both
        // match), and the result is null when nothing matches.
        List<ExtendedLocale> all = new ArrayList<>(locales);
        all.addAll(esExtendedLocales);
        all.addAll(enExtendedLocales);
        for (ExtendedLocale locale : all) {
            if (locale.getLocale().getCountry().equalsIgnoreCase(countryCode)) {
                return locale;
            }
        }
        return null;
    }

    @Override
    public Observable<List<ExtendedLocale>> searchLocalesObservable(String text, boolean includeAuto) {
        // Nothing is built until subscription, and the work runs on whatever scheduler the
        // subscriber chooses. The match is a case-insensitive substring test on the display name,
        // so "span" finds "Spanish".
        return Observable.fromCallable(() -> {
            List<ExtendedLocale> found = new ArrayList<>();
            if (includeAuto) {
                found.add(getAutoExtendedLocale());
            }
            for (ExtendedLocale locale : locales) {
                if (locale.getDisplayLanguage().toLowerCase().contains(text.toLowerCase())) {
                    found.add(locale);
                }
            }
            return found;
        });
    }

    @Override
    public ExtendedLocale getAutoExtendedLocale() {
        // A new object on every call, so two results are never the same instance; setAuto is what
        // marks it apart from the real locales.
        ExtendedLocale autoLocale = new ExtendedLocale();
        autoLocale.setAuto(true);
        autoLocale.setLocale(new Locale(""));
        autoLocale.setDisplayLanguage("Auto");
        return autoLocale;
    }

    protected void initLanguages(Context context_) {
        // premiumLanguages has to be filled before the locale loops below, because
        // createExtendedLocale reads it to set the premium flag.
        microsoftTranslatableLanguages = new ArrayList<>(Arrays.asList(context_.getResources().getStringArray(R.array.microsoft_translatable_languages)));
        premiumLanguages = new ArrayList<>(Arrays.asList(context_.getResources().getStringArray(R.array.premium_languages)));
        esMicrosoftSpeechLanguages = new ArrayList<>(Arrays.asList(context_.getResources().getStringArray(R.array.microsoft_speech_languages_es)));
        enMicrosoftSpeechLanguages = new ArrayList<>(Arrays.asList(context_.getResources().getStringArray(R.array.microsoft_speech_languages_en)));

        List<String> googleTranslatableLanguages = new ArrayList<>(Arrays.asList(context_.getResources().getStringArray(R.array.google_translatable_languages)));
        languagesCodes = new ArrayList<>();
        languagesCodes.addAll(microsoftTranslatableLanguages);
        // Codes in this list keep their full display name, region included.
        List<String> defaultLanguages = new ArrayList<>(Arrays.asList(context_.getResources().getStringArray(R.array.languages_by_default)));
        // The contains check also sees Google codes added earlier in this loop, so repeats in the
        // Google list are dropped. Repeats within the Microsoft list are kept.
        for (String language : googleTranslatableLanguages) {
            if (!languagesCodes.contains(language)) {
                languagesCodes.add(language);
            }
        }
        for (String language : languagesCodes) {
            locales.add(createExtendedLocale(context_, language, defaultLanguages));
        }

        // Speech locales are built separately, so a code that is also translatable yields a
        // second, distinct ExtendedLocale.
        for (int i = 0; i != esMicrosoftSpeechLanguages.size(); ++i) {
            ExtendedLocale locale = createExtendedLocale(context_, esMicrosoftSpeechLanguages.get(i), defaultLanguages);
            esExtendedLocales.add(locale);
        }

        for (int i = 0; i != enMicrosoftSpeechLanguages.size(); ++i) {
            ExtendedLocale locale = createExtendedLocale(context_, enMicrosoftSpeechLanguages.get(i), defaultLanguages);
            enExtendedLocales.add(locale);
        }
    }

    private ExtendedLocale createExtendedLocale(Context context_, String language, List<String> defaultLanguages) {
        Locale locale = createLocale(language);
        ExtendedLocale extendedLocale = new ExtendedLocale();
        extendedLocale.setAuto(false);
        extendedLocale.setLocale(locale);
        extendedLocale.setPremiumRequired(premiumLanguages.contains(language));
        // getDisplayName uses the JVM default locale, so names follow the device language rather
        // than English.
        String displayLanguage = locale.getDisplayName();
        if (defaultLanguages.contains(language)) {
            displayLanguage = locale.getDisplayName();
        } else {
            // Drop the region part, e.g. "English (United States)" -> "English"
            if (displayLanguage.contains("(")) {
                // The -1 also removes the space that precedes the bracket.
                displayLanguage = displayLanguage.substring(0, displayLanguage.indexOf("(") - 1);
            }
        }
        extendedLocale.setDisplayLanguage(displayLanguage);
        extendedLocale.setFlagId(getFlagId(language));

        return extendedLocale;
    }

    public static Locale createLocale(String language) {
        // Accepts "pt_BR" or "pt-br" alike: the underscore becomes a hyphen and the second part is
        // uppercased, giving Locale("pt","BR"). Parts after the second are ignored, and a code
        // without a hyphen gives a language-only locale.
        language = language.replace("_", "-");
        if (language.contains("-")) {
            String arr[] = language.split("-");
            return new java.util.Locale(arr[0], arr[1].toUpperCase());
        } else {
            return new java.util.Locale(language);
        }
    }

    public Locale getCurrentDeviceLocale() {
        return currentDeviceLocale;
    }

    public static String getLanguageCode(String language) {
        return langs.get(language);
    }

    public Integer getFlagId(String languageCode) {
        // After normalising to hyphen form, a code the map lacks falls back by prefix: one
        // starting with "en" gets first_flag, anything else such as "fr" gets second_flag.
        languageCode = languageCode.replace("_", "-");
        if (flags.containsKey(languageCode)) {
            return flags.get(languageCode);
        }
        if (languageCode.startsWith("en")) {
            return R.drawable.first_flag;
        }
        return R.drawable.second_flag;
    }

    public Integer getFlagId(String voiceName, String languageCode) {
        languageCode = languageCode.replace("_", "-");
        // && binds tighter than ||, so this branch runs when a non-empty voice name is given or
        // the code carries a region.
        if (voiceName != null && !voiceName.isEmpty() || languageCode.contains("-")) {
            if (languageCode.contains("-")) {
                // A mapped regional code beats the voice name. "Karen" with a code the map holds
                // gets the map's flag, while "Karen" with plain "en" reaches the switch and gets
                // flag_australia.
                if (flags.containsKey(languageCode)) {
                    return flags.get(languageCode);
                }
            }
            switch (voiceName == null ? "" : voiceName) {
                case "Kate":
                    return R.drawable.flag_reino_unido;
                case "Ava":
                    return R.drawable.flag_eeuu;
                case "Karen":
                    return R.drawable.flag_australia;
                case "Veena":
                    return R.drawable.flag_india;
                case "Moira":
                    return R.drawable.flag_irlanda;
                case "Fiona":
                    return R.drawable.flag_escocia;
                case "Tessa":
                    return R.drawable.flag_sudrafrica;
                case "Monica":
                    return R.drawable.flag_spain;
                case "Soledad":
                    return R.drawable.flag_colombia;
                case "Angelica":
                    return R.drawable.flag_mexico;
                default:
                    // Unknown voices fall back on the language prefix, as the one-argument
                    // overload does.
                    if (languageCode.startsWith("en")) {
                        return R.drawable.first_flag;
                    }
                    return R.drawable.second_flag;
            }
        }
        if (languageCode.startsWith("en")) {
            return R.drawable.first_flag;
        }
        return R.drawable.second_flag;
    }

    private static Map<String, String> langs = new HashMap<>();
    /**
     * Keys are codes read from string resources and values are drawable ids; initFlags fills it
     * before any locale is built.
     */
    private HashMap<String, Integer> flags;

    private void initFlags(Context context_) {
        flags = new HashMap<>();
        // If two resources held the same code, the later put would overwrite the earlier flag.
        flags.put(context_.getString(R.string.language_code_english_default), R.drawable
                .flag_reino_unido);
        flags.put(context_.getString(R.string.language_code_english_usa), R.drawable.flag_eeuu);
        flags.put(context_.getString(R.string.language_code_english_australian), R.drawable
                .flag_australia);
        flags.put(context_.getString(R.string.language_code_english_canadian), R.drawable
                .flag_canada);
        flags.put(context_.getString(R.string.language_code_english_england), R.drawable
                .flag_reino_unido);
        flags.put(context_.getString(R.string.language_code_english_indian), R.drawable.flag_india);
        flags.put(context_.getString(R.string.language_code_english_irish), R.drawable
                .flag_irlanda);

        // The Spanish default maps to second_flag, the same drawable returned for any unmapped
        // code that does not start with "en".
        flags.put(context_.getString(R.string.language_code_spanish_default), R.drawable
                .second_flag);
        flags.put(context_.getString(R.string.language_code_spanish_spain), R.drawable
                .flag_spain);
        flags.put(context_.getString(R.string.language_code_spanish_mexican), R.drawable
                .flag_mexico);
    }
}
