/*
 * Holds a first and a second language slot for each of two modes, and the voice-to-voice keys end
 * in "_v2v". Reads check an in-memory map of uncommitted choices, then SharedPreferences, then the
 * caller's default; findLocale turns stored codes back into locales. Save and swap calls change
 * only the map, so a choice persists only once commitActiveLanguages is subscribed to, while the
 * recent list goes to preferences on every save.
 */
package com.zenvafen.helper.translate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The active language pair and the recently chosen languages, kept apart for text translation and
 * for voice to voice. A choice or a swap changes the active pair here at once, and
 * commitActiveLanguages stores it; the recent list (newest first, without the automatic locale) is
 * stored on every choice. Languages are kept by code, "" being the automatic locale.
 */
public class LanguageHistory {

    private static final String PREFERENCES = "language_history";
    private static final String FIRST = "first_language";
    private static final String SECOND = "second_language";
    private static final String RECENT = "recent_languages";
    /**
     * Cap on the stored recent list; an eleventh distinct choice drops the oldest code.
     */
    private static final int MAX_RECENT = 10;

    private final SharedPreferences preferences;
    private final LanguageHelper languageHelper;
    /**
     * Choices not yet committed, keyed by preference key; entries are never removed, so after a
     * commit they still shadow the stored values.
     */
    private final Map<String, String> activeCodes = new HashMap<>();

    public LanguageHistory(Context context, LanguageHelper languageHelper) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        this.languageHelper = languageHelper;
    }

    public ExtendedLocale getFirstExtendedLocale(boolean isV2V, ExtendedLocale defaultLocale) {
        return getActive(key(FIRST, isV2V), defaultLocale);
    }

    public ExtendedLocale getSecondExtendedLocale(boolean isV2V, ExtendedLocale defaultLocale) {
        return getActive(key(SECOND, isV2V), defaultLocale);
    }

    public void saveFirstLanguage(ExtendedLocale locale, boolean isV2V) {
        activeCodes.put(key(FIRST, isV2V), locale.getLanguageCode());
        addRecent(locale, isV2V);
    }

    public void saveSecondLanguage(ExtendedLocale locale, boolean isV2V) {
        activeCodes.put(key(SECOND, isV2V), locale.getLanguageCode());
        addRecent(locale, isV2V);
    }

    /**
     * The first locale is read before its slot is overwritten. Both sides resolve through the
     * defaults, so a swap with nothing chosen puts the default codes in the map.
     */
    public void swapLanguage(boolean isV2V, ExtendedLocale firstDefault, ExtendedLocale secondDefault) {
        ExtendedLocale first = getFirstExtendedLocale(isV2V, firstDefault);
        activeCodes.put(key(FIRST, isV2V), getSecondExtendedLocale(isV2V, secondDefault).getLanguageCode());
        activeCodes.put(key(SECOND, isV2V), first.getLanguageCode());
    }

    /**
     * Lazy: nothing is written until subscribed. Only slots saved or swapped through this instance
     * are written, and commit() blocks until the write finishes.
     */
    public Completable commitActiveLanguages(boolean isV2V) {
        return Completable.fromAction(() -> {
            SharedPreferences.Editor editor = preferences.edit();
            for (String key : new String[]{key(FIRST, isV2V), key(SECOND, isV2V)}) {
                if (activeCodes.containsKey(key)) {
                    editor.putString(key, activeCodes.get(key));
                }
            }
            editor.commit();
        });
    }

    public Observable<List<ExtendedLocale>> getRecentLanguages(boolean isV2V) {
        return Observable.fromCallable(() -> {
            List<ExtendedLocale> recent = new ArrayList<>();
            for (String code : getRecentCodes(isV2V)) {
                ExtendedLocale locale = findLocale(code);
                if (locale != null) {
                    recent.add(locale);
                }
            }
            return recent;
        });
    }

    private ExtendedLocale getActive(String key, ExtendedLocale defaultLocale) {
        String code = activeCodes.containsKey(key) ? activeCodes.get(key) : preferences.getString(key, null);
        // A stored code the app no longer offers resolves to null here, so the default is returned
        // instead.
        ExtendedLocale locale = code == null ? null : findLocale(code);
        return locale != null ? locale : defaultLocale;
    }

    /**
     * Looks in every offered locale, then (for a code with a region, e.g. "en_US") in the locale
     * spoken in that country. Null when the app no longer offers the code.
     */
    private ExtendedLocale findLocale(String code) {
        if (code.isEmpty()) {
            return languageHelper.getAutoExtendedLocale();
        }
        for (ExtendedLocale locale : languageHelper.getAllLocales()) {
            if (locale.getLanguageCode().equals(code)) {
                return locale;
            }
        }
        String[] parts = code.split("_");
        // For "en_US" this asks for the locale localized to "US" and keeps it only if its code is
        // exactly "en_US".
        ExtendedLocale localized = parts.length > 1 ? languageHelper.getLocalizedExtendedLocale(parts[1]) : null;
        return localized != null && localized.getLanguageCode().equals(code) ? localized : null;
    }

    private List<String> getRecentCodes(boolean isV2V) {
        String codes = preferences.getString(key(RECENT, isV2V), "");
        // Splitting an empty string would yield one empty code, so empty is handled apart; copying
        // into an ArrayList makes the list resizable for addRecent.
        return codes.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(codes.split(",")));
    }

    private void addRecent(ExtendedLocale locale, boolean isV2V) {
        if (locale.isAuto()) {
            return;
        }
        List<String> codes = getRecentCodes(isV2V);
        // Removing first moves an existing code to the front instead of duplicating it: "fr,de,es"
        // plus "de" becomes "de,fr,es".
        codes.remove(locale.getLanguageCode());
        codes.add(0, locale.getLanguageCode());
        String joined = TextUtils.join(",", codes.subList(0, Math.min(codes.size(), MAX_RECENT)));
        // apply() writes in the background but updates the in-memory preference at once, so a
        // following getRecentCodes sees the new list.
        preferences.edit().putString(key(RECENT, isV2V), joined).apply();
    }

    private static String key(String name, boolean isV2V) {
        return isV2V ? name + "_v2v" : name;
    }
}
