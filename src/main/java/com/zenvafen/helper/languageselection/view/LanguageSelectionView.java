/*
 * Contract between the language picker screen and its presenter. As a Mosby MvpView, an
 * implementation is attached to the presenter, which then drives the screen only through these
 * calls, using ExtendedLocale values for the languages it shows or picks.
 */
package com.zenvafen.helper.languageselection.view;

import androidx.appcompat.widget.Toolbar;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.zenvafen.helper.translate.ExtendedLocale;

import java.util.List;

/**
 * The language picker screen as LanguageSelectionPresenter drives it.
 */
public interface LanguageSelectionView extends MvpView {

    void askForLocalizedLanguage();

    /**
     * The parameters match AllLanguagesAdapter.setGeoData, which renders them as the row for the
     * country's language.
     */
    void updateLocalizedLanguage(boolean premiumRequired, String name, int flagId);

    void hideRecentLanguages();

    void showRecentLanguages();

    void showAllLanguages(List<ExtendedLocale> languages);

    /**
     * isUserPremium matches the AllLanguagesAdapter constructor flag that decides whether premium
     * rows show their mark.
     */
    void initAllLanguagesAdapter(boolean isUserPremium);

    void finishSearch();

    void setEnableAutoDetect(boolean enable);

    void setEnableGeoLocated(boolean enable);

    void showFromLanguage();

    void showToLanguage();

    void updateFromLanguage(ExtendedLocale ext, boolean sendEvent, boolean updateAdapter);

    void updateToLanguage(ExtendedLocale ext, boolean sendEvent, boolean updateAdapter);

    void updateRecentLanguages(List<ExtendedLocale> locales);

    void finishLanguageSelection();

    void youCantSelectAuto();

    void goPremium();

    void playSwapAnimation();

    void showTooltipForBackButton(Toolbar toolbar);

    void runOnUiThread(Runnable runnable);

    void searchLanguage(String query);

    void selectLanguage(ExtendedLocale extendedLocale);
}
