/*
 * Holds one translated text as stored in the TO_RESULT table, plus per-row screen state, and
 * derives from that text the single word a dictionary lookup can take. ToResultDao fills it
 * through the nine-argument constructor or the setters. canSearchDictionary builds on
 * getTextForDictionary.
 */
package com.zenvafen.spanishenglish.Database;

/**
 * One translation of a saved FromResult, linked by fromId. translationOrder 0 is the main
 * translation.
 */
public class ToResult {
    /**
     * Null until the row is inserted; ToResultDao's updateKeyAfterInsert then fills it.
     */
    private Long id;
    private Long fromId;
    private int translationOrder;
    private String text;
    private String languageCode;
    /**
     * Starts empty only for objects made with the no-argument constructor; the full constructor
     * and the DAO can still store null here.
     */
    private String synonyms = "";
    private String voice;

    private int flagID;
    private String title;

    /**
     * This is UI state only; it is not one of the constructor's column values.
     */
    private boolean isPlayingSound = false;

    public ToResult(Long id, Long fromId, int translationOrder, String text, String languageCode,
                    String synonyms, String voice, int flagID, String title) {
        this.id = id;
        this.fromId = fromId;
        this.translationOrder = translationOrder;
        this.text = text;
        this.languageCode = languageCode;
        this.synonyms = synonyms;
        this.voice = voice;
        this.flagID = flagID;
        this.title = title;
    }

    /**
     * Leaves every field at its default; MainActivity uses it and then sets the order and language
     * code.
     */
    public ToResult() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFromId() {
        return this.fromId;
    }

    public void setFromId(Long fromId) {
        this.fromId = fromId;
    }

    public int getTranslationOrder() {
        return this.translationOrder;
    }

    public void setTranslationOrder(int translationOrder) {
        this.translationOrder = translationOrder;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLanguageCode() {
        return this.languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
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

    public int getFlagID() {
        return flagID;
    }

    public void setFlagID(int flagID) {
        this.flagID = flagID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isPlayingSound() {
        return isPlayingSound;
    }

    public void setPlayingSound(boolean playingSound) {
        isPlayingSound = playingSound;
    }

    /**
     * Only a single word can be looked up in the dictionary app.
     */
    public boolean canSearchDictionary() {
        String word = getTextForDictionary();
        // An empty result fails, and so does one with any whitespace inside: "buenos días" is
        // rejected, while "¡Hola!" passes as "Hola".
        return !word.isEmpty() && !word.matches(".*\\s.*");
    }

    /**
     * The text without surrounding spaces and punctuation, e.g. "¡Hola!" gives "Hola".
     */
    public String getTextForDictionary() {
        // trim() drops outer whitespace, then the regex strips each leading and trailing run of
        // characters that are neither letters nor digits in any script, so inner punctuation such
        // as an apostrophe stays. Null text gives an empty string, so callers need no null check.
        return text == null ? "" : text.trim().replaceAll("^[^\\p{L}\\p{N}]+|[^\\p{L}\\p{N}]+$", "");
    }
}
