package com.zenvafen.helper.languageselection;

import com.zenvafen.helper.languageselection.presenter.LanguageSelectionPresenter;
import com.zenvafen.helper.languageselection.view.LanguageSelectionActivity;

/**
 * Implemented by the Application: supplies the language picker's presenter and dependencies.
 */
public interface LanguageSelectionInjector {

    LanguageSelectionPresenter getLanguageSelectionPresenter();

    void inject(LanguageSelectionActivity activity);
}
