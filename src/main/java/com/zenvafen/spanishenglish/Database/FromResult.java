/*
 * Holds one saved source phrase and, in memory, the translations attached to it. The stored fields
 * come from the full constructor or from setters. toResultList is not a constructor argument; it
 * is filled by addToResult, which DatabaseManager calls after loading the linked ToResult rows.
 * getTranslationResultByOrder picks one of those translations, order 0 being the main one.
 */
package com.zenvafen.spanishenglish.Database;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FromResult {
    /**
     * getToResultList returns this same list, so changes made through it alter the object
     * directly.
     */
    List<ToResult> toResultList= new ArrayList<>();
    private Long id;
    private String languageCode;
    private String text;
    private Long listPosition;
    private Integer starColor;
    /**
     * Starts as an empty string only with the no-argument constructor; the full constructor
     * overwrites it with whatever it is given, null included.
     */
    private String synonyms = "";
    private String voice;

    private int flagID;
    private String title;

    /**
     * Playback state set through setPlayingSound; it is not among the values the constructor
     * takes.
     */
    private boolean isPlayingSound = false;

    public FromResult(Long id, String languageCode, String text,
                      Long listPosition, Integer starColor, String synonyms, String voice, int flagID, String title) {
        this.id = id;
        this.languageCode = languageCode;
        this.text = text;
        this.listPosition = listPosition;
        this.starColor = starColor;
        this.synonyms = synonyms;
        this.voice = voice;
        this.flagID = flagID;
        this.title = title;
    }

    public FromResult() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFlagID() {
        return flagID;
    }

    public void setFlagID(int flagID) {
        this.flagID = flagID;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLanguageCode() {
        return this.languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getListPosition() {
        return this.listPosition;
    }

    public void setListPosition(Long listPosition) {
        this.listPosition = listPosition;
    }

    public Integer getStarColor() {
        return this.starColor;
    }

    public void setStarColor(Integer starColor) {
        this.starColor = starColor;
    }

    public void addToResult(ToResult toResult){
        toResultList.add(toResult);
    }

    public List<ToResult> getToResultList(){
        return toResultList;
    }

    /**
     * A linear search that returns the first translation with the given order, or null when none
     * matches, as with an empty list.
     */
    public ToResult getTranslationResultByOrder(int order) {
        for(ToResult toResult : toResultList) {
            if(toResult.getTranslationOrder() == order) {
                return toResult;
            }
        }

        return null;
    }

    /**
     * Treats languageCode as a language code and returns its name in the device's default locale,
     * e.g. "es" becomes "Spanish" on an English device.
     */
    public String getLanguageText(){
        return new Locale(languageCode).getDisplayLanguage();
    }

    public boolean isPlayingSound() {
        return isPlayingSound;
    }

    public void setPlayingSound(boolean playingSound) {
        isPlayingSound = playingSound;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }
}
