package com.zenvafen.helper.languageselection;

/**
 * The counter behind the picker's one-time tooltip on the back button; a negative value means the
 * tooltip is disabled.
 */
public interface LanguageSelectionSettings {

    int getLanguageSelectorComebackTooltip();

    void disableBackButtonTooltip();

    void incLanguageSelectorComebackTooltip();
}
