/*
 * Holds the language settings of an English to Spanish translator: a single instance built by init
 * from a Context that records the device locale, plus static helpers that send text to
 * GoogleTranslator with the API key from AppSettings. Locale lists are sorted by display name in
 * the device language, and index lookups compare Locale.toString values against that sorted order.
 * Flag drawables and the fixed language pair en to es are also served here.
 */
package com.zenvafen.spanishenglish;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ous.libgoogletranslator.GoogleTranslator;
import com.zenvafen.spanishenglish.Database.ExtendedLocale;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Translator {

    private static Translator instance;
    private static Map<String, String> langs = new HashMap<>();
    private static List<Integer> flagIds = new ArrayList<>();
    private List<ExtendedLocale> locales;
    private Map<String, Integer> flags;
    private int englishIndex;
    private Locale currentDeviceLocale;
    private final String fromLanguageCode = "en";
    private final String toLanguageCode = "es";

    private Translator(Context context) {
        locales = new ArrayList<>();
        flags = new HashMap<>();
        initLanguages(context);
    }

    /**
     * Returns null until init has run; each call to init replaces the instance.
     */
    public static Translator getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new Translator(context);

    }


    /**
     * Sends the text with an explicit source and target language; the result is delivered through
     * the callback.
     */
    public static void translate(
            String strText,
            String srcLang,
            String dstLang
            , GoogleTranslator.Callback callback) {
        GoogleTranslator.getInstance()
                .execute(
                        strText,
                        srcLang,
                        dstLang, AppSettings.getAppConfig().getKeys().getGoogleTranslateKey(), callback
                );
    }

    /**
     * Omits the source language, so only the target language and key are passed to
     * GoogleTranslator.
     */
    public static void translate(
            String strText,
            String dstLang
            , GoogleTranslator.Callback callback) {
        GoogleTranslator.getInstance()
                .execute(
                        strText,
                        dstLang, AppSettings.getAppConfig().getKeys().getGoogleTranslateKey(), callback
                );
    }

    private void initLanguages(Context context) {

        // From Android N the configuration holds a list of locales, and the first one is the
        // user's preferred locale; older versions expose only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentDeviceLocale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            currentDeviceLocale = context.getResources().getConfiguration().locale;
        }
        Log.d("Translator", "current locale: " + currentDeviceLocale.getDisplayLanguage());


    }

    /**
     * Chinese codes with a region map to the library constants, for example zh-TW gives
     * TRADITIONAL_CHINESE; any other code, such as fr, becomes a language-only Locale.
     */
    public static java.util.Locale createLocale(String languageCode) {
        java.util.Locale locale;

        if (languageCode.equals("zh-CN")) {
            locale = java.util.Locale.SIMPLIFIED_CHINESE;
        } else if (languageCode.equals("zh-TW")) {
            locale = java.util.Locale.TRADITIONAL_CHINESE;
        } else {
            locale = new java.util.Locale(languageCode);
        }

        return locale;
    }

    public List<ExtendedLocale> getAllLocales(boolean includedAuto) {

        // Works on a copy, so sorting and adding the auto entry never change the locales field.
        // The first entry is dropped when there is one.
        List<ExtendedLocale> newLocales = new ArrayList<>(locales);
        if (!newLocales.isEmpty()) {
            newLocales.remove(0);
        }

        for (int i = 0; i != newLocales.size(); i++) {
            Locale locale = newLocales.get(i).locale;
        }

        // A collator for the device locale orders names the way that language sorts them, not by
        // raw character codes.
        final Collator collator = Collator.getInstance(currentDeviceLocale);
        Collections.sort(newLocales, new Comparator<ExtendedLocale>() {
            @Override
            public int compare(ExtendedLocale el1, ExtendedLocale el2) {
                Locale l1 = el1.locale;
                Locale l2 = el2.locale;

                return collator.compare(l1.getDisplayLanguage(), l2.getDisplayLanguage());
            }
        });

        // The auto entry has no locale and is placed first after sorting, so it does not take part
        // in the comparison.
        if (includedAuto) {
            ExtendedLocale autoLocale = new ExtendedLocale();
            autoLocale.isAuto = true;
            newLocales.add(0, autoLocale);
        }
        return newLocales;
    }



    public Locale getCurrentDeviceLocale() {
        return currentDeviceLocale;
    }

    public static String getLanguageCode(String fullLanguageName) {
        return langs.get(fullLanguageName);
    }

    /**
     * Skips auto entries and matches on Locale.toString, so es_ES does not match es; returns -1
     * when nothing matches.
     */
    public int getIndexOfLocale(List<ExtendedLocale> locales, ExtendedLocale extendedLocale) {
        int index = -1;
        ExtendedLocale tempLocale;
        for (int i = 0; i != locales.size(); i++) {
            tempLocale = locales.get(i);
            if (tempLocale.isAuto == false) {
                if (tempLocale.locale.toString().equals(extendedLocale.locale.toString())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * The index refers to the sorted list from getAllLocales(false), not to the order of the
     * locales field, and is -1 when no entry matches.
     */
    public int getLocaleIndex(String languageCode) {
        List<ExtendedLocale> extendedLocales = getAllLocales(false);
        int index = -1;
        Locale tempLocale;
        for (int i = 0; i != extendedLocales.size(); i++) {
            tempLocale = extendedLocales.get(i).locale;
            if (tempLocale.toString().equals(languageCode)) {
                index = i;
                break;
            }
        }

        return index;
    }

    public String getFromLanguageCode() {
        return fromLanguageCode;
    }

    public String getToLanguageCode() {
        return toLanguageCode;
    }

    /**
     * Only en gets first_flag; es and every other code fall back to second_flag.
     */
    public int getFlagId(String languageCode) {
        int id = R.drawable.second_flag;
        if (languageCode.equals("en")) {
            id = R.drawable.first_flag;
        } else if(languageCode.equals("es")) {
            id = R.drawable.second_flag;
        }
        return id;
    }
}
