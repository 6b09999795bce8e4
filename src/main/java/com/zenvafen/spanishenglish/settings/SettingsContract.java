/*
 * Declares the two sides of the settings screen's Mosby MVP pairing. View lists what the screen
 * can be told to show, forward or launch: prices, purchase results, dialogs, other apps and links.
 * Presenter lists the start call and the user actions the screen reports. SettingsFragment
 * implements View and sends its item taps to presenter methods of the same names.
 */
package com.zenvafen.spanishenglish.settings;

import android.app.Activity;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import org.solovyev.android.checkout.Sku;

public interface SettingsContract {

    interface View extends MvpView {
        /**
         * Either SKU may be null; the fragment's implementation then shows the plan titles without
         * prices.
         */
        void updatePremiumPrice(Sku monthlySubscriptionSKU, Sku yearlySubscriptionSKU);
        void purchaseSuccess();
        void showPurchaseSuccess();
        void launchApp(String packageName, String title);
        void showMoreApps();
        void hideNativeAds();
        void loadBilling();
        void finishLoadingBilling();
        void showPremiumOneMonth();
        void showPremiumOneYear();
        void showFontSizeDialog(int fontSize);
        void openSubscriptions();
        void showDeleteTraductionsDialog();
        void launchTalkaoWebsite();
        void openPrivacyPolicy();
        void showPurchaseNotAvailable();
    }

    interface Presenter {

        void start();
        void onSuccessPurchase();
        void onClickFontSize();
        void onClickOneMonthPremium();
        void onClickOneYearPremium();
        void onClickRemoveTraductions();
        void onClickMoreApps();
        void onClickDictionary();
        void onClickCameraTranslator();
        void onClickTripleTranslator();
        void onClickContactUs(Activity activity);
        void onClickWebsite();
        void onClickPrivacyPolicy();

    }

}
