/*
 * Runs the settings screen: it attaches a single FragmentSetting and acts as its SettingListener,
 * turning each callback into a dialog, an intent, a database clear or a billing request. Billing
 * goes through mCheckout, which is started, given a purchase flow and asked for subscription
 * prices in initBilling during onCreate, is fed results in onActivityResult and is stopped in
 * onDestroy. Clearing the sound cache is gated on the write-storage permission, and a permission
 * result re-enters the same clear-cache path. An ad is loaded only for users who are not
 * subscribed, and its container is hidden after a successful purchase.
 */
package com.zenvafen.spanishenglish;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zenvafen.helper.Helper;
import com.zenvafen.helper.NativeAdExpressLoader;
import com.zenvafen.spanishenglish.Database.DatabaseManager;
import com.zenvafen.spanishenglish.Interface.SettingListener;

import github.nisrulz.easydeviceinfo.base.EasyAppMod;
import github.nisrulz.easydeviceinfo.base.EasyDeviceMod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.ResponseCodes;
import org.solovyev.android.checkout.Sku;

public class SettingActivity extends AppCompatActivity implements SettingListener {

    /**
     * Built in the field initializer, before onCreate runs; it must be started before any billing
     * request and stopped in onDestroy so the billing connection is released with the activity.
     */
    private final ActivityCheckout mCheckout = Checkout.forActivity(this, App.getInstance().getBilling());


    /**
     * Request code passed to the permission request so onRequestPermissionsResult can send the
     * answer back to the clear-cache flow.
     */
    private static final int REQUEST_WRITE_STORAGE_FROM_CLEAR_CACHE = 1;
    @BindView(R.id.setting_tool_bar)
    Toolbar settingToolbar;
    @BindView(R.id.activity_setting_layout)
    RelativeLayout activitySettingLayout;
    @BindView(R.id.ads_parent_layout)
    RelativeLayout adsParentLayout;

    /**
     * After the activity is recreated, the fragment manager may restore this fragment, so onCreate
     * looks it up before creating a new one.
     */
    FragmentSetting fragmentSetting;
    /**
     * Stays null when the user is subscribed, which is why onDestroy checks it before destroying.
     */
    NativeExpressAdView adView;

    public static void startSettingActivity(Activity startingActivity) {
        Intent intent = new Intent(startingActivity, SettingActivity.class);
        startingActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        ButterKnife.bind(this);
        // Starts billing and queues the price lookup whose callback later writes into
        // fragmentSetting.
        initBilling();
        fragmentSetting = (FragmentSetting) getSupportFragmentManager().findFragmentById(R.id.setting_fragment_root);
        // Only adds a fragment when none was restored, so a rotation does not stack a second
        // settings fragment into the same container.
        if (fragmentSetting == null) {
            fragmentSetting = new FragmentSetting();
            getSupportFragmentManager().beginTransaction().add(R.id.setting_fragment_root, fragmentSetting, "Settings").commit();
        }

        settingToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        settingToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);  // no animation
            }
        });
        settingToolbar.setTitle(R.string.settings);

        // Subscribers see no ad; otherwise a native ad 80 units tall is loaded into
        // adsParentLayout with the ad unit id from resources.
        if (!AppSettings.isSubscribed()) {
            adView = new NativeExpressAdView(this);
            NativeAdExpressLoader.create(this)
                    .with(adView)
                    .into(adsParentLayout)
                    .key(getString(R.string.native_banner_ads_id))
                    .height(80)
                    .load();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCheckout.stop();

        if (adView != null)
            adView.destroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);  // no animation
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checkout needs the result of the purchase screen to finish the purchase flow started in
        // showSubscriptionDialog and to call PurchaseListener.
        mCheckout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE_FROM_CLEAR_CACHE: {
                // An empty result means the permission interaction was cancelled, so nothing is
                // shown.
                if (grantResults.length == 0) {

                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission now granted, so calling showClearSoundCache again passes its
                    // permission check and opens the confirm dialog.
                    showClearSoundCache();
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // On denial the user is offered a shortcut to the app's system settings page,
                    // where the permission can be granted by hand.
                    showDenyPermissionAdviceDialog();
                }
            }
        }
    }

    /**
     * Checked on every call rather than cached, because the user can revoke the permission in
     * system settings at any time.
     */
    public boolean getGrantedWriteExternalPermission() {
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Not cancelable, so it closes only through a button: the positive one opens this app's system
     * details page through a package: URI, and the negative one just dismisses.
     */
    private void showDenyPermissionAdviceDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .iconRes(R.drawable.dialog_icon)
                .title(R.string.app_name)
                .content(R.string.deny_permission_advice)
                .cancelable(false)
                .positiveText(R.string.go_to_app_setting)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .negativeText(R.string.close)
                .build();

        dialog.show();
    }

    /**
     * Either branch sends the same request; the answer arrives in onRequestPermissionsResult with
     * the given requestCode.
     */
    private void requestWriteExternalPermission(int requestCode) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestCode);

        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestCode);
        }
    }

    /**
     * App-specific external directory named sounds; getExternalFilesDir can return null when
     * external storage is not available.
     */
    private File getSoundCachePath() {
        return getExternalFilesDir("sounds");
    }

    /**
     * Adds up the lengths of the direct children of the sound directory only; for example, files
     * of 1000 and 2000 bytes give 3000, which is formatted as a short size string. A null or
     * missing directory yields the formatted size of 0.
     */
    public String getSoundFolderSize() {
        File storePath = getSoundCachePath();
        long totalSize = 0;
        if (storePath == null) {
            return Formatter.formatShortFileSize(this, 0);
        } else if (storePath.exists()) {
            File files[] = storePath.listFiles();

            if (files != null) {
                for (File file : files) {
                    if (file != null) {
                        totalSize += file.length();
                    }
                }
            }
        }


        return Formatter.formatShortFileSize(this, totalSize);
    }

    /**
     * Without the permission it only requests it; the dialog then opens from
     * onRequestPermissionsResult once access is granted.
     */
    public void showClearSoundCache() {
        if (getGrantedWriteExternalPermission()) {
            // The current cache size is appended in parentheses to the question, so the user sees
            // how much will be freed.
            String str = getString(R.string.clear_sound_cache_question) + "(" + getSoundFolderSize() + ")";
            new MaterialDialog.Builder(this)
                    .iconRes(R.drawable.ic_menu_delete)
                    .title(R.string.app_name)
                    .content(str)
                    .positiveText(R.string.Ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            File dataPath = getSoundCachePath();
                            if (dataPath != null && dataPath.exists()) {
                                File[] files = dataPath.listFiles();
                                if (files != null) {
                                    for (File f : files) {
                                        // Deletes each direct child and only logs whether it
                                        // succeeded; a failed delete is not reported to the user.
                                        Log.d("delete", f.getName() + "->" + f.delete());

                                    }
                                }
                                // Lets the fragment show the new size; this runs only when the
                                // directory existed.
                                if (fragmentSetting != null)
                                    fragmentSetting.refreshSoundCache();
                            }
                        }
                    })
                    .negativeText(R.string.no)
                    .show();
        } else {
            requestWriteExternalPermission(REQUEST_WRITE_STORAGE_FROM_CLEAR_CACHE);
        }
    }

    @Override
    public void onOpenClearHistory() {
        // The history database is cleared only when the user confirms with OK; choosing no leaves
        // it untouched.
        new MaterialDialog.Builder(this)
                .iconRes(R.drawable.ic_menu_delete)
                .title(R.string.app_name)
                .content(R.string.clear_history_question)
                .positiveText(R.string.Ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        DatabaseManager.getInstance().clear();
                    }
                })
                .negativeText(R.string.no)
                .show();
    }

    @Override
    public String onGetSoundCacheSize() {
        // The fragment asks the activity for the size because the sound directory is resolved from
        // the activity context.
        return getSoundFolderSize();
    }

    @Override
    public void onOpenClearSoundCaches() {
        showClearSoundCache();
    }

    @Override
    public void onOpenProVersion() {
        // Opens the store listing for the given package through a market: URI.
        Uri uri = Uri.parse("market://details?id=" + "com.zenvafen.translatevoicepro");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public void onOpenBuySubscription(String subscriptionId) {
        showSubscriptionDialog(subscriptionId);
    }

    @Override
    public void onOpenLink(int linkName, int link) {
        openLink(linkName, link);
    }

    @Override
    public void onOpenMoreAppIntent(String packageName, String appName) {
        // Same store-listing pattern, with the package name supplied by the fragment; appName is
        // not used.
        Uri playStoreUri = Uri.parse("market://details?id=" + packageName);
        startActivity(new Intent(Intent.ACTION_VIEW, playStoreUri));
    }

    @Override
    public void onClickedCamera() {
        // Launches the named activity of the other app when it is installed, otherwise shows its
        // store page.
        if (Helper.isAppInstalled(this, "com.zenvafen.cameratranslator")) {
            Helper.launchApp(this, "com.zenvafen.cameratranslator", "com.zenvafen.cameratranslator.LoadingActivity");
        } else {
            Helper.showPlayStoreForApp(this, "com.zenvafen.cameratranslator");
        }
    }

    @Override
    public void onClickedMulti() {
        if (Helper.isAppInstalled(this, "com.zenvafen.tipletranslator")) {
            Helper.launchApp(this, "com.zenvafen.tipletranslator", "com.zenvafen.tripletranslator.LoadingActivity");
        } else {
            Helper.showPlayStoreForApp(this, "com.zenvafen.tipletranslator");
        }
    }

    @Override
    public void onClickedDictionary() {
        // When the app is missing, this falls back to an in-app download screen instead of a store
        // page.
        if (Helper.isAppInstalled(this, "com.zenvafen.dictionary")) {
            Helper.launchApp(this, "com.zenvafen.dictionary", "zenvafen.dictionary.LoadingActivity");
        } else {
            DownloadDictionaryActivity.startActivity(this);
        }
    }

    @Override
    public void onContactUs() {
        openSendMailIntent();
    }

    /**
     * Builds a plain-text body with the app name, version and device details, then addresses it
     * through a mailto: URI so only email apps can handle it, picked through a chooser.
     */
    public void openSendMailIntent() {
        String bodyMessage = "";

        EasyAppMod easyAppMod = new EasyAppMod(this);
        EasyDeviceMod easyDeviceMod = new EasyDeviceMod(this);

        bodyMessage += "------------------------";
        bodyMessage += "\nDevice information";
        bodyMessage += "\n\n" + easyAppMod.getAppName() + ", Version: " + easyAppMod.getAppVersion();
        bodyMessage += "\nDevice: " + easyDeviceMod.getDevice();
        bodyMessage += "\nManufacturer: " + easyDeviceMod.getManufacturer();
        bodyMessage += "\nOS Version: " + easyDeviceMod.getOSVersion();
        bodyMessage += "\nOS Codename: " + easyDeviceMod.getOSCodename();
        bodyMessage += "\n------------------------\n\n";

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_us_link)));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, bodyMessage);
        startActivity(Intent.createChooser(emailIntent, "Send email"));
    }

    /**
     * Both arguments are string resource ids: linkId holds the URL to view and linkName the
     * chooser title.
     */
    public void openLink(int linkName, int linkId) {
        String link = getString(linkId);
        startActivity(new Intent(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), getString(linkName))));
    }

    /**
     * Shown for every purchase error except a user cancel, and closed only with its button.
     */
    public void showPurchaseIsNotAvailable() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .iconRes(R.drawable.dialog_icon)
                .title(R.string.app_name)
                .content(R.string.purchase_not_available)
                .cancelable(false)
                .positiveText(R.string.ok)
                .build();

        dialog.show();
    }

    private void updatePurchaseSubscription() {
        // GONE when subscribed, so the ad container stops taking space on the screen.
        adsParentLayout.setVisibility(AppSettings.isSubscribed() ? View.GONE : View.VISIBLE);
    }

    public void showSubscriptionDialog(final String productId) {
        // whenReady defers the request until the billing service is connected; the purchase is of
        // type subs with no payload, and its outcome goes to PurchaseListener through the purchase
        // flow made in initBilling.
        mCheckout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(@NonNull BillingRequests requests) {
                requests.purchase("subs", productId, null, mCheckout.getPurchaseFlow());
            }
        });
    }

    /**
     * The ad container is hidden only after the user taps OK on this dialog, not when the purchase
     * itself succeeds.
     */
    public void showPurchaseThank() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .iconRes(R.drawable.dialog_icon)
                .title(R.string.app_name)
                .content(R.string.purchase_thank)
                .cancelable(false)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        updatePurchaseSubscription();
                    }
                })
                .build();

        dialog.show();
    }

    /**
     * Receives the outcome of every purchase started through mCheckout's purchase flow.
     */
    private class PurchaseListener extends EmptyRequestListener<Purchase> {
        @Override
        public void onSuccess(@Nonnull Purchase result) {
            super.onSuccess(result);
            // The subscribed flag is stored before the thank-you dialog, so ads stay off on later
            // screens even if the dialog is never confirmed.
            AppSettings.setIsSubscribed(true);
            showPurchaseThank();
        }

        @Override
        public void onError(int response, @Nonnull Exception e) {
            super.onError(response, e);
            Log.d("onError", "response: " + response);
            switch (response) {
                // A user cancel is silent; any other response code shows the not-available dialog.
                case ResponseCodes.USER_CANCELED:
                    break;
                default:
                    showPurchaseIsNotAvailable();
                    break;
            }
        }
    }

    private class InventoryCallback implements Inventory.Callback {
        @Override
        public void onLoaded(@NonNull final Inventory.Products products) {
            // Reads only the first product in the iteration, then breaks.
            for (final Inventory.Product product : products) {
                final Sku oneMouthSubscriptionSku = product.getSku(getString(R.string.premium_1_month_prod_id));
                final Sku oneYearSubscriptionSku = product.getSku(getString(R.string.premium_1_year_prod_id));

                // The fragment is updated only while it is attached, because the inventory can
                // finish loading after the fragment has been detached.
                if (fragmentSetting.isAdded())
                    fragmentSetting.updateSubscriptionPrice(oneMouthSubscriptionSku, oneYearSubscriptionSku);

                break;
            }
        }
    }

    /**
     * The order matters: start connects Checkout, createPurchaseFlow registers PurchaseListener
     * before any purchase can be made, and the inventory load asks for all purchases plus the
     * monthly and yearly subscription SKUs for display prices.
     */
    private void initBilling() {

        List<String> skuList = new ArrayList<>();
        skuList.add(getString(R.string.premium_1_month_prod_id));
        skuList.add(getString(R.string.premium_1_year_prod_id));

        mCheckout.start();
        mCheckout.createPurchaseFlow(new PurchaseListener());

        final Inventory mInventory = mCheckout.makeInventory();
        mInventory.load(Inventory.Request.create()
                .loadAllPurchases()
                .loadSkus("subs", skuList), new InventoryCallback());
    }
}
