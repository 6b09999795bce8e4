/*
 * Holds one piece of text with its language, display data and list data, along with the
 * translations made from it, each of which is itself a TranslationResult.
 */
package com.zenvafen.spanishenglish;

import android.util.Log;

import java.util.ArrayList;

public class TranslationResult {
    public String text;
    public String languageCode;
    public String language;
    public int starColor;
    public int id;
    public int listPosition;
    public int translationOrder;
    public ArrayList<TranslationResult> toTranslationResults = new ArrayList<>();


    /**
     * Scans the children in order and returns the first one whose translationOrder equals order,
     * or null if none matches.
     */
    public TranslationResult getTranslationResultByOrder(int order) {
        for (TranslationResult t : toTranslationResults) {
            if (t.translationOrder == order)
                return t;
        }
        return null;
    }

    public void log() {
        // Reads the first child translation, so it throws if toTranslationResults is empty.
        Log.d("Translation result: " + id, "from: " + text + " to: " + toTranslationResults.get(0).text);
    }

}
