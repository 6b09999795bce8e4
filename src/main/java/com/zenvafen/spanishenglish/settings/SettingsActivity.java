/*
 * Runs the settings screen. It hosts a SettingsFragment, shows a native ad banner to non-premium
 * users, and sells the monthly and yearly subscriptions through the Checkout billing library. It
 * also offers dialogs to clear history, clear the sound cache and pick a font size. The fragment
 * calls in through SettingFragmentInterface, and the activity answers by loading inventory,
 * launching purchases or showing a CustomDialog. It pushes prices and purchase results back to the
 * fragment only while the fragment is added. mCheckout is created in onCreate but started only in
 * onLoadedBilling.
 */
package com.zenvafen.spanishenglish.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appgroup.premium.PremiumHelper;
import com.zenvafen.ads.UnifiedNativeAdAdvanceLoader;
import com.zenvafen.dialogs.CustomDialog;
import com.zenvafen.dialogs.DialogStyle;
import com.zenvafen.helper.FragmentHelper;
import com.zenvafen.spanishenglish.App;
import com.zenvafen.spanishenglish.AppSettings;
import com.zenvafen.spanishenglish.Database.DatabaseManager;
import com.zenvafen.spanishenglish.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ResponseCodes;
import org.solovyev.android.checkout.Sku;

public class SettingsActivity extends AppCompatActivity implements SettingsFragment.SettingFragmentInterface {

    /**
     * Product type passed to Checkout both when loading SKU details and when starting purchases,
     * so prices and purchases refer to the same kind of product.
     */
    private static final String PRODUCT_TYPE_SUBSCRIPTION = "subs";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.banner_parent)
    RelativeLayout bannerLayout;

    @Inject
    PremiumHelper premiumHelper;
    @Inject
    Billing billing;
    @Inject
    AppSettings appSettings;

    /**
     * Either recovered by tag after recreation or newly created in onCreate. Billing callbacks
     * check isAdded before touching it, because results can arrive while it is detached.
     */
    SettingsFragment settingFragment;
    private ActivityCheckout mCheckout;
    /**
     * Products from the last inventory load. It stays null until InventoryCallback.onLoaded runs,
     * and onFinishedLoadingBilling reads it.
     */
    private Inventory.Products inventoryProducts;

    public static void startSettingActivity(Activity activity) {
        Intent settingIntent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(settingIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        // Binding must come before any use of toolbar or bannerLayout, including the ad load a few
        // lines below.
        ButterKnife.bind(this);

        // Injection has to run before the premium check on the next line, which would otherwise
        // read a null premiumHelper.
        App.getInstance().getApplicationComponent().inject(this);

        if (!premiumHelper.isUserPremium())
            showNativeAds();

        toolbar.setTitle(getString(R.string.settings));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // After a configuration change the fragment manager has already restored the fragment. It
        // is therefore looked up by tag and only created and added when absent, which avoids a
        // second copy.
        settingFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag(SettingsFragment.FRAGMENT_TAG);
        if ( null == settingFragment ) {
            settingFragment = SettingsFragment.newInstance(this);
            FragmentHelper.FragmentHelperBuilder.create(this)
                    .fragment(settingFragment)
                    .layout(R.id.setting_fragment_root)
                    .tag(SettingsFragment.FRAGMENT_TAG)
                    .replace();
        }

        mCheckout = Checkout.forActivity(this, billing);
    }

    @Override
    protected void onDestroy() {
        mCheckout.stop();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Purchase results come back through onActivityResult, so they are forwarded to Checkout,
        // which routes them to the PurchaseListener set up by createPurchaseFlow.
        mCheckout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showNativeAds() {
        initNativeBanner();
    }

    @Override
    public void hideNativeAds() {
        // Empties and collapses the banner, then has the fragment show its first premium card
        // where the ad was.
        bannerLayout.removeAllViews();
        bannerLayout.setVisibility(View.GONE);
        settingFragment.showFirstPremiumCard();
    }


    @Override
    public void onLoadedBilling() {
        // Collects all five subscription product ids so the inventory returns SKU details for
        // each, although only the monthly and yearly ones are read afterwards.
        List<String> ids = new ArrayList<>();
        ids.add(premiumHelper.getSubscriptionLimitedOffer().getProductId());
        ids.add(premiumHelper.getSubscriptionWeekly().getProductId());
        ids.add(premiumHelper.getSubscriptionMonthly().getProductId());
        ids.add(premiumHelper.getSubscriptionYearly().getProductId());
        ids.add(premiumHelper.getSubscriptionYearlyTrial().getProductId());

        // The Checkout is stopped and started again each time billing loads. The purchase flow
        // created next is what getPurchaseFlow hands to the purchase requests in the click
        // handlers, so those clicks depend on this method having run.
        mCheckout.stop();
        mCheckout.start();
        mCheckout.createPurchaseFlow(new PurchaseListener());
        Inventory mInventory = mCheckout.makeInventory();
        // Requests existing purchases plus SKU details for the listed ids under the subscription
        // type; the results arrive later in InventoryCallback.
        Inventory.Request request = Inventory.Request.create()
                .loadAllPurchases()
                .loadSkus(PRODUCT_TYPE_SUBSCRIPTION, ids);
        mInventory.load(request, new InventoryCallback());
    }

    /**
     * Stores the loaded products and pushes the monthly and yearly SKUs to the fragment for price
     * display.
     */
    private class InventoryCallback implements Inventory.Callback {
        @Override
        public void onLoaded(@Nonnull Inventory.Products products) {
            inventoryProducts = products;
            // These stay null when products yields nothing, and are then passed to
            // updatePremiumPrice as null.
            Sku oneMonth = null;
            Sku oneYear = null;
            // Only the first product is used
            for (Inventory.Product product : products) {
                oneMonth = product.getSku(premiumHelper.getSubscriptionMonthly().getProductId());
                oneYear = product.getSku(premiumHelper.getSubscriptionYearly().getProductId());
                break;
            }
            if (settingFragment != null && settingFragment.isAdded())
                settingFragment.updatePremiumPrice(oneMonth, oneYear);
        }
    }

    @Override
    public void onFinishedLoadingBilling() {
        // Repeats the price push from the stored inventory, again using only the first product. It
        // reads inventoryProducts without loading anything, so it expects InventoryCallback to
        // have filled it.
        for (Inventory.Product product : inventoryProducts) {
            Sku oneMonthSkus = product.getSku(premiumHelper.getSubscriptionMonthly().getProductId());
            Sku oneYearSkus = product.getSku(premiumHelper.getSubscriptionYearly().getProductId());
            if (settingFragment != null && settingFragment.isAdded())
                settingFragment.updatePremiumPrice(oneMonthSkus, oneYearSkus);
            break;
        }
    }

    /**
     * Receives the outcome of purchases started on the Checkout purchase flow. The handlers of
     * EmptyRequestListener are still called first.
     */
    private class PurchaseListener extends EmptyRequestListener<org.solovyev.android.checkout.Purchase> {
        @Override
        public void onSuccess(@Nonnull org.solovyev.android.checkout.Purchase purchase) {
            super.onSuccess(purchase);
            if (settingFragment != null && settingFragment.isAdded())
                settingFragment.purchaseSuccess();
        }

        @Override
        public void onError(int response, @Nonnull Exception e) {
            super.onError(response, e);
            // A purchase the user cancelled counts as no error. Any other response code makes the
            // fragment show its not-available message.
            if (response != ResponseCodes.USER_CANCELED) {
                if (settingFragment != null && settingFragment.isAdded())
                    settingFragment.showPurchaseNotAvailable();
            }
        }
    }

    @Override
    public void onClickedOneMonthPremium() {
        // whenReady defers the request until billing is ready. The monthly product id is then
        // bought on the shared purchase flow with a null payload.
        mCheckout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(@Nonnull BillingRequests requests) {
                requests.purchase(PRODUCT_TYPE_SUBSCRIPTION, premiumHelper.getSubscriptionMonthly().getProductId(), null, mCheckout.getPurchaseFlow());
            }
        });
    }

    @Override
    public void onClickedOneYearPremium() {
        mCheckout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(@Nonnull BillingRequests requests) {
                requests.purchase(PRODUCT_TYPE_SUBSCRIPTION, premiumHelper.getSubscriptionYearly().getProductId(), null, mCheckout.getPurchaseFlow());
            }
        });
    }

    @Override
    public void showPurchaseSuccess() {
        CustomDialog customDialog = new CustomDialog.Builder(DialogStyle.TALKAO)
                .titleIconRes(R.drawable.ic_launcher_white)
                .title(R.string.app_name)
                .message(R.string.purchase_thank)
                .positive(R.string.ok)
                .build(this);

        // Pressing OK finishes the activity, which closes settings after a successful purchase.
        customDialog.setButtonListener(button -> {
            switch (button) {
                case POSITIVE:
                    finish();
                    break;
            }
        });

        customDialog.show(getSupportFragmentManager());
    }

    @Override
    public void showPurchaseFail() {
        CustomDialog customDialog = new CustomDialog.Builder(DialogStyle.TALKAO)
                .titleIconRes(R.drawable.ic_launcher_white)
                .title(R.string.app_name)
                .message(R.string.purchase_not_available)
                .positive(R.string.ok)
                .build(this);

        customDialog.show(getSupportFragmentManager());
    }

    @Override
    public void showPurchaseNotAvailable() {
        CustomDialog customDialog = new CustomDialog.Builder(DialogStyle.TALKAO)
                .titleIconRes(R.drawable.ic_launcher_white)
                .title(R.string.app_name)
                .message(R.string.purchase_not_available)
                .positive(R.string.ok)
                .build(this);

        customDialog.show(getSupportFragmentManager());

    }

    @Override
    public void showDeleteTraductionsDialog() {
        CustomDialog customDialog = new CustomDialog.Builder(DialogStyle.TALKAO)
                .titleIconRes(R.drawable.ic_delete_white)
                .title(R.string.app_name)
                .message(R.string.clear_history_question)
                .positive(R.string.Ok)
                .negative(R.string.no)
                .build(this);

        // History is cleared only on the positive button; choosing no leaves the database
        // untouched.
        customDialog.setButtonListener(button -> {
            switch (button) {
                case POSITIVE:
                    DatabaseManager.getInstance().clear();
                    break;
            }
        });

        customDialog.show(getSupportFragmentManager());
    }

    @Override
    public void showClearSoundCache() {

        // The size is measured once, when the dialog is built. For example, two cached files of
        // 1000 and 2048 bytes give 3048 bytes, shown in short form inside the parentheses.
        String questionDialog = getString(R.string.clear_sound_cache_question) + " (" + getSoundFolderSize() + ")";

        CustomDialog customDialog = new CustomDialog.Builder(DialogStyle.TALKAO)
                .titleIconRes(R.drawable.ic_delete_white)
                .title(R.string.app_name)
                .message(questionDialog)
                .positive(R.string.Ok)
                .negative(R.string.no)
                .build(this);

        customDialog.setButtonListener(button -> {
            switch (button) {
                case POSITIVE:
                    File soundCacheFolder = getSoundCachePath();
                    // If storage or the folder is missing, or listing the folder fails, the
                    // handler returns without deleting anything or showing the confirmation.
                    if (soundCacheFolder == null || !soundCacheFolder.exists())
                        return;
                    File[] files = soundCacheFolder.listFiles();
                    if (files == null)
                        return;
                    // Deletes only the direct entries of the folder and logs each result. A failed
                    // delete is logged as false but does not stop the loop or the confirmation.
                    for (File file : files) {
                        Log.d("delete", file.getName() + "->" + file.delete());
                    }
                    showSoundCacheHasBeenCleared();
                    break;
            }
        });

        customDialog.show(getSupportFragmentManager());
    }

    @Override
    public void showFontSizeDialog(int selectedPosition) {
        CustomDialog customDialog = new CustomDialog.Builder(DialogStyle.TALKAO)
                .titleIconRes(R.drawable.ic_launcher_white)
                .title(R.string.app_name)
                .titles(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.font_size_array))), selectedPosition)
                .message(R.string.font_size)
                .positive(R.string.ok)
                .negative(R.string.cancel)
                .build(this);

        // Maps the chosen index to a stored size string: 0 gives small, 1 gives normal, and any
        // other index gives large, so index 2 saves large. Cancel saves nothing.
        customDialog.setSelectedItemListener((button, which, index) -> {
            switch (button) {
                case POSITIVE:
                    String size = getString(R.string.font_size_large);
                    if (index == 0)
                        size = getString(R.string.font_size_small);
                    else if (index == 1)
                        size = getString(R.string.font_size_normal);

                    appSettings.saveFontSize(size);
                    break;
            }
        });

        customDialog.show(getSupportFragmentManager());
    }

    private void initNativeBanner() {
        // Loads an app-install native ad into bannerLayout as a standalone view, using the ad unit
        // key from resources.
        UnifiedNativeAdAdvanceLoader.create(this)
                .adType(UnifiedNativeAdAdvanceLoader.UnifiedNativeAdAdvanceType.APP_INSTALL)
                .into(bannerLayout)
                .key(getString(R.string.setting_native_ad_id))
                .forRecyclerView(false)
                .loadForStaticView();
    }

    /**
     * Sums the lengths of the folder's direct entries and skips null ones. A missing folder or a
     * failed listing yields 0, which is formatted like any other size.
     */
    private String getSoundFolderSize() {
        long size = 0;
        File soundCacheFolder = getSoundCachePath();
        if (soundCacheFolder != null && soundCacheFolder.exists()) {
            File[] files = soundCacheFolder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file != null)
                        size += file.length();
                }
            }
        }

        return Formatter.formatShortFileSize(SettingsActivity.this, size);
    }

    private File getSoundCachePath() {
        // Android returns null here when external storage is unavailable, which is why both
        // callers check for null.
        return getExternalFilesDir("sounds");
    }

    private void showSoundCacheHasBeenCleared() {
        CustomDialog customDialog = new CustomDialog.Builder(DialogStyle.TALKAO)
                .titleIconRes(R.drawable.ic_launcher_white)
                .title(R.string.app_name)
                .message(R.string.sound_cache_has_been_cleared)
                .positive(R.string.close)
                .build(this);

        customDialog.show(getSupportFragmentManager());
    }
}
