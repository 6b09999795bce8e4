/*
 * Presenter for the settings screen. Most click handlers forward to the attached view through
 * Mosby's ifViewAttached, which skips the action when no view is attached; a few read or flip
 * flags in AppSettings. The premiumHelper and appSettings fields are filled by injection inside
 * start, so start must run before the font size, purchase or toggle handlers touch them.
 */
package com.zenvafen.spanishenglish.settings;

import android.app.Activity;

import com.appgroup.premium.PremiumHelper;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.zenvafen.helper.Helper;
import com.zenvafen.spanishenglish.App;
import com.zenvafen.spanishenglish.AppSettings;
import com.zenvafen.spanishenglish.R;

import javax.inject.Inject;

public class SettingsPresenter extends MvpBasePresenter<SettingsContract.View> implements SettingsContract.Presenter {

    @Inject
    PremiumHelper premiumHelper;
    @Inject
    AppSettings appSettings;

    public SettingsPresenter() {}

    @Override
    public void start() {
        // The view is asked to load billing before injection happens on the next line.
        ifViewAttached(SettingsContract.View::loadBilling);
        // Fills premiumHelper and appSettings; until this runs both are null.
        App.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    public void onClickRemoveTraductions() {
        ifViewAttached(SettingsContract.View::showDeleteTraductionsDialog);
    }

    @Override
    public void onClickDictionary() {
        // Gives the view a package name and an activity class name for starting another app; what
        // happens if that app is absent is left to the view.
        ifViewAttached(view ->
                view.launchApp("com.zenvafen.dictionary", "zenvafen.dictionary.LoadingActivity"));
    }

    @Override
    public void onClickCameraTranslator() {
        ifViewAttached(view ->
                view.launchApp("com.zenvafen.cameratranslator",
                        "com.zenvafen.cameratranslator.loading.LoadingActivity"));
    }

    @Override
    public void onClickTripleTranslator() {
        ifViewAttached(view ->
                view.launchApp("com.zenvafen.tipletranslator",
                        "com.zenvafen.tripletranslator.LoadingActivity"));
    }

    @Override
    public void onClickOneMonthPremium() {
        ifViewAttached(SettingsContract.View::showPremiumOneMonth);
    }

    @Override
    public void onClickOneYearPremium() {
        ifViewAttached(SettingsContract.View::showPremiumOneYear);
    }

    @Override
    public void onClickMoreApps() {
        ifViewAttached(SettingsContract.View::showMoreApps);
    }

    @Override
    public void onClickWebsite() {
        ifViewAttached(SettingsContract.View::launchTalkaoWebsite);
    }

    @Override
    public void onClickPrivacyPolicy() {
        ifViewAttached(SettingsContract.View::openPrivacyPolicy);
    }

    @Override
    public void onClickContactUs(Activity activity) {
        // The lambda's view goes unused: a view must only be attached, and the contact screen is
        // opened with the passed activity and this app's name.
        ifViewAttached(view -> Helper.launchTalkaoContactUs(activity,
                activity.getString(R.string.app_name)));
    }

    @Override
    public void onClickFontSize() {
        // Passes the stored font size index to the dialog.
        ifViewAttached(view -> view.showFontSizeDialog(appSettings.getFontSizeIndex()));
    }

    @Override
    public void onSuccessPurchase() {
        // Premium is recorded even when no view is attached; only the success message and hiding
        // native ads need the view.
        premiumHelper.setUserPremium(true);
        ifViewAttached(view -> {
            view.showPurchaseSuccess();
            view.hideNativeAds();
        });
    }

    /**
     * Flips the stored flag only while a view is attached, whereas the auto-speak toggle below
     * flips it unconditionally.
     */
    void onClickedClearTextAfterTextTranslation() {
        ifViewAttached(
                view -> appSettings.setClearTextAfterTextTranslation(
                        !appSettings.isClearTextAfterTextTranslation()
                )
        );
    }

    /**
     * Reads straight from AppSettings, so after a toggle it returns the new value.
     */
    public boolean isClearTextAfterTranslationEnabled() {
        return appSettings.isClearTextAfterTextTranslation();
    }

    void onClickedAutoSpeakAfterTextTranslation() {
        appSettings.setEnableAutoSpeakAfterTextTranslation(!appSettings.isEnableAutoSpeakAfterTextTranslation());
    }

    public boolean isAutoSpeakTranslation() {
        return appSettings.isEnableAutoSpeakAfterTextTranslation();
    }

}
