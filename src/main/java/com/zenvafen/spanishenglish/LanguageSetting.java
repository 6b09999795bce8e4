/*
 * Holds mutable static settings for the language pair: flags, names and the current first
 * language.
 */
package com.zenvafen.spanishenglish;

public class LanguageSetting {
    public static int firstLanguageFlag = R.drawable.second_flag;
    public static int secondLanguageFlag = R.drawable.first_flag;
    public static String firstLanguage = "Spanish";
    public static String secondLanguage = "English";

    /**
     * Copied once when the class loads, so later changes to firstLanguage do not reach it.
     */
    public static String currentFirstLanguage = firstLanguage;
}
