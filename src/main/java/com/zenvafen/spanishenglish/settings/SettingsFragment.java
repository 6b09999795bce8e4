/*
 * Settings screen built on MaterialAboutFragment. A card list (general actions, translation
 * switches, premium plans, other apps, about links) is placed inside a scrolling layout with
 * premium banners, four social buttons and a version label. Taps go to SettingsPresenter, and this
 * class implements SettingsContract.View for it. Most View methods forward to the hosting activity
 * through SettingFragmentInterface, which is cast in onAttach. PremiumHelper.isUserPremium picks
 * both the banner and whether the premium card appears, and updatePremiumPrice stores plan labels
 * and then rebuilds the cards.
 */
package com.zenvafen.spanishenglish.settings;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.appgroup.premium.PremiumHelper;
import com.appgroup.premium.model.PremiumPanelReason;
import com.talkao.premium.view.freeAndOtherPlans.ConversationPanelLauncher;
import com.talkao.premium.view.limitedOffer.LimitedOfferPanelLauncher;
import com.zenvafen.helper.Helper;
import com.zenvafen.helper.materialabout.MaterialAboutFragment;
import com.zenvafen.helper.materialabout.items.MaterialAboutActionItem;
import com.zenvafen.helper.materialabout.items.MaterialAboutActionSwitchItem;
import com.zenvafen.helper.materialabout.model.MaterialAboutCard;
import com.zenvafen.helper.materialabout.model.MaterialAboutList;
import com.zenvafen.spanishenglish.App;
import com.zenvafen.spanishenglish.R;
import com.zenvafen.spanishenglish.Utils;

import javax.inject.Inject;

import org.solovyev.android.checkout.Sku;

import timber.log.Timber;

public class SettingsFragment extends MaterialAboutFragment<SettingsContract.View, SettingsPresenter> implements SettingsContract.View {

    /**
     * Public tag for placing this fragment; this class does not read it.
     */
    public static final String FRAGMENT_TAG = "FragmentSetting";
    /**
     * Request code for the premium panel opened from the go-premium banner; onActivityResult
     * matches it to decide on the follow-up limited-offer panel.
     */
    private static final int REQUEST_CODE_SHOW_PREMIUM = 1000;
    /**
     * Profile addresses opened by the four social image buttons through openExternalUrl.
     */
    private static final String URL_FACEBOOK = "https://www.facebook.com/ExampleTranslate-0000000000000000/";
    private static final String URL_INSTAGRAM = "https://www.instagram.com/exampletranslate/?hl=en";
    private static final String URL_TWITTER = "https://twitter.com/exampletranslate";
    private static final String URL_LINKEDIN = "https://www.linkedin.com/company/example-translate/";
    /**
     * Sent with the storage permission request from the clear-cache item. The request goes through
     * ActivityCompat on the activity, so the result is delivered there and not to this fragment.
     */
    private static final int REQUEST_WRITE_STORAGE_FROM_CLEAR_CACHE = 1;
    /**
     * Static field, set by newInstance, cleared in onDestroy and not read. It holds whichever
     * activity was passed to the most recent newInstance call.
     */
    private static SettingsActivity activitySett;
    /**
     * Premium card labels. They are null until updatePremiumPrice sets them, and that method then
     * rebuilds the cards so the labels appear.
     */
    private String oneMonthPrice, oneYearPrice;
    /**
     * Set from the monthly SKU in updatePremiumPrice, which is also its only reader.
     */
    private boolean hasFreeTrial;
    /**
     * Hosting activity, assigned in onAttach. Most forwarding methods check it for null, but
     * hideNativeAds and loadBilling call it directly.
     */
    SettingFragmentInterface callback;

    /**
     * Views and colors are filled by ButterKnife.bind in onCreateView; colorPrimary and
     * backgroundColor are resolved at that moment too.
     */
    @BindView(R.id.fragment_setting_frameLayout_content)
    FrameLayout frameLayoutContent;
    @BindView(R.id.fragment_setting_textView_version)
    AppCompatTextView appCompatTextViewVersion;
    @BindView(R.id.fragment_setting_linearLayout_pleaseWait)
    LinearLayout linearLayoutPleaseWait;
    @BindView(R.id.fragment_setting_nestedScrollView_main)
    NestedScrollView nestedScrollView;
    @BindColor(R.color.colorPrimary)
    int colorPrimary;
    @BindColor(R.color.background_color)
    int backgroundColor;
    @BindView(R.id.fragment_setting_imageButton_facebook)
    AppCompatImageButton imageButtonFacebook;
    @BindView(R.id.fragment_setting_imageButton_instagram)
    AppCompatImageButton imageButtonInstagram;
    @BindView(R.id.fragment_setting_imageButton_twitter)
    AppCompatImageButton imageButtonTwitter;
    @BindView(R.id.fragment_setting_imageButton_linkedin)
    AppCompatImageButton imageButtonLinkedin;
    @BindView(R.id.fragment_setting_banner_goToPremium)
    View bannerGoToPremium;
    @BindView(R.id.fragment_setting_banner_manageSuscription)
    View bannerManageSuscription;

    /**
     * Filled through the application component in onCreate, before onCreateView first reads
     * premiumHelper.
     */
    @Inject
    PremiumHelper premiumHelper;
    @Inject
    ConversationPanelLauncher conversationPanelLauncher;
    @Inject
    LimitedOfferPanelLauncher limitedOfferPanelLauncher;

    @Override
    public SettingsPresenter createPresenter() {
        return new SettingsPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before onCreateView, because showFirstPremiumCard and the banner
        // listener use the injected helpers.
        App.getInstance().getApplicationComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The outer layout is inflated and bound first, because the banner, button and version
        // code below need its views.
        View layout = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, layout);
        SettingsFragment settingsFragment = this;
        // The superclass builds the card list view. It is added into frameLayoutContent below
        // rather than returned, so the returned root is the outer layout.
        View mainScrollView = super.onCreateView(inflater, container, savedInstanceState);
        if (mainScrollView != null) {
            RecyclerView recyclerView = mainScrollView.findViewById(R.id.mal_recyclerview);
            // With nested scrolling off, the outer NestedScrollView scrolls the cards together
            // with the banners and footer instead of the RecyclerView scrolling on its own.
            recyclerView.setNestedScrollingEnabled(false);
        }
        showFirstPremiumCard();
        bannerGoToPremium.setOnClickListener(view -> {
            // The panel reports back with REQUEST_CODE_SHOW_PREMIUM, which onActivityResult uses
            // to offer the limited-offer panel if the user still is not premium.
            premiumHelper.openPremiumActivity(settingsFragment.conversationPanelLauncher.newBuilder()
                    .panelPremiumReason(PremiumPanelReason.SETTINGS)
                    .build(settingsFragment, REQUEST_CODE_SHOW_PREMIUM));
        });
        bannerManageSuscription.setOnClickListener(view -> openSubscriptions());
        frameLayoutContent.addView(mainScrollView);
        imageButtonFacebook.setOnClickListener(v -> openExternalUrl(URL_FACEBOOK));
        imageButtonInstagram.setOnClickListener(v -> openExternalUrl(URL_INSTAGRAM));
        imageButtonTwitter.setOnClickListener(v -> openExternalUrl(URL_TWITTER));
        imageButtonLinkedin.setOnClickListener(v -> openExternalUrl(URL_LINKEDIN));
        // The version label keeps its layout text when there is no context or the package lookup
        // fails. A NameNotFoundException is only printed.
        if (getContext() != null) {
            try {
                if (getContext().getPackageManager() != null) {
                    PackageInfo packageInfo = getContext().getPackageManager()
                            .getPackageInfo(getContext().getPackageName(), 0);
                    appCompatTextViewVersion.setText(getString(R.string.setting_version, packageInfo.versionName));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return layout;
    }

    /**
     * Exactly one banner is visible: premium users see manage-subscription and everyone else sees
     * go-premium. It is decided from the status at view creation.
     */
    protected void showFirstPremiumCard() {
        if (premiumHelper.isUserPremium()) {
            bannerGoToPremium.setVisibility(View.GONE);
            bannerManageSuscription.setVisibility(View.VISIBLE);
        } else {
            bannerGoToPremium.setVisibility(View.VISIBLE);
            bannerManageSuscription.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so getView is the outer layout returned there and gets the
        // bound background color.
        getView().setBackgroundColor(backgroundColor);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started after onAttach and onCreateView, so View calls made during start find the
        // callback set and the views bound.
        presenter.start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement
        // SettingFragmentInterface.
        this.callback = (SettingFragmentInterface) context;
    }

    @Override
    public void onDestroy() {
        activitySett = null;
        super.onDestroy();
    }

    /**
     * Records the activity in the static field and returns a fragment with no arguments bundle.
     */
    public static SettingsFragment newInstance(SettingsActivity activity) {
        activitySett = activity;
        return new SettingsFragment();
    }

    @Override
    protected MaterialAboutList getMaterialAboutList(final Context c) {

        // Card de generales
        MaterialAboutCard.Builder cardisitingGeneral = new MaterialAboutCard.Builder();
        cardisitingGeneral.title(c.getString(R.string.general));
        cardisitingGeneral.titleColor(colorPrimary);
        cardisitingGeneral.addItem(new MaterialAboutActionItem.Builder()
                .text(c.getString(R.string.text_size))
                .icon(R.drawable.ic_format_size)
                .setOnClickAction(presenter::onClickFontSize)
                .build());
        cardisitingGeneral.addItem(new MaterialAboutActionItem.Builder()
                .text(c.getString(R.string.delete_traductions))
                .icon(R.drawable.ic_settings_delete)
                .setOnClickAction(presenter::onClickRemoveTraductions)
                .build());
        cardisitingGeneral.addItem(new MaterialAboutActionItem.Builder()
                .text(c.getString(R.string.clear_cache))
                .icon(R.drawable.ic_settings_delete)
                .setOnClickAction(() -> {
                    // Clearing the cache is forwarded only when write-storage permission is
                    // already held; otherwise this tap only asks for the permission.
                    if (getGrantedWriteExternalPermission()) {
                        showClearSoundCache();
                    } else {
                        requestWriteExternalPermission();
                    }
                })
                .build());
        cardisitingGeneral.title(c.getString(R.string.general));
        cardisitingGeneral.titleColor(colorPrimary);

        // Card de traducir texto
        MaterialAboutCard.Builder cardTraductiontText = new MaterialAboutCard.Builder();
        cardTraductiontText.title(c.getString(R.string.text_translation));
        cardTraductiontText.titleColor(colorPrimary);
        cardTraductiontText.addItem(new MaterialAboutActionSwitchItem.Builder()
                .text(R.string.setting_always_speak_translation)
                .icon(R.drawable.ic_setting_line2)
                .subText(R.string.dialog_settings_line2_subtitle)
                .checked(presenter.isAutoSpeakTranslation())
                .showIcon(true)
                .setOnClickAction(presenter::onClickedAutoSpeakAfterTextTranslation)
                .build());
        cardTraductiontText.addItem(new MaterialAboutActionSwitchItem.Builder()
                .text(R.string.clear_text_after_translation)
                .subText(R.string.dialog_settings_line3_subtitle)
                .icon(R.drawable.ic_setting_line7)
                .checked(presenter.isClearTextAfterTranslationEnabled())
                .showIcon(true)
                .setOnClickAction(presenter::onClickedClearTextAfterTextTranslation)
                .build());

        // Card premium
        MaterialAboutCard.Builder cardPremium = new MaterialAboutCard.Builder();
        cardPremium.title(c.getString(R.string.premium));
        cardPremium.titleColor(colorPrimary);
        cardPremium.addItem(new MaterialAboutActionItem.Builder()
                .text(oneMonthPrice)
                .subText(c.getString(R.string.subscription_1_month_summary))
                .icon(R.drawable.icon_premium_one_month)
                .setOnClickAction(presenter::onClickOneMonthPremium)
                .build());
        cardPremium.addItem(new MaterialAboutActionItem.Builder()
                .text(oneYearPrice)
				.subText(R.string.subscription_1_year_summary)
                .icon(R.drawable.icon_premium_one_year)
                .setOnClickAction(presenter::onClickOneYearPremium)
                .build());

        // Card de mas apps
        MaterialAboutCard.Builder cardMoreApp = new MaterialAboutCard.Builder();
        cardMoreApp.title(c.getString(R.string.more_app));
        cardMoreApp.titleColor(colorPrimary);
        cardMoreApp.addItem(new MaterialAboutActionItem.Builder()
                .text(c.getString(R.string.dictionary))
                .icon(R.drawable.icon_dictionary_with_background)
                .setOnClickAction(presenter::onClickDictionary)
                .build());
        cardMoreApp.addItem(new MaterialAboutActionItem.Builder()
                .text(c.getString(R.string.camera_translator))
                .icon(R.drawable.icon_camera_translator)
                .setOnClickAction(presenter::onClickCameraTranslator)
                .build());
        cardMoreApp.addItem(new MaterialAboutActionItem.Builder()
                .text(c.getString(R.string.triple_translator))
                .icon(R.drawable.icon_triple_translator)
                .setOnClickAction(presenter::onClickTripleTranslator)
                .build());
        cardMoreApp.addItem(new MaterialAboutActionItem.Builder()
                .text(c.getString(R.string.check_more_apps))
                .icon(R.drawable.icon_play_store)
                .setOnClickAction(presenter::onClickMoreApps)
                .build());

        // Card de about
        MaterialAboutCard.Builder cardAbout = new MaterialAboutCard.Builder();
        cardAbout.title(c.getString(R.string.about));
        cardAbout.titleColor(colorPrimary);
        cardAbout.addItem(new MaterialAboutActionItem.Builder()
                .text(c.getString(R.string.website))
                .icon(R.drawable.logo_talkao)
                .setOnClickAction(presenter::onClickWebsite)
                .build());
        cardAbout.addItem(new MaterialAboutActionItem.Builder()
                .text(c.getString(R.string.privacy_policy))
                .icon(R.drawable.ic_security_green_48dp)
                .setOnClickAction(presenter::onClickPrivacyPolicy)
                .build());
        cardAbout.addItem(new MaterialAboutActionItem.Builder()
                .text(c.getString(R.string.contact_us))
                .icon(R.drawable.ic_email_orange_48dp)
                .setOnClickAction(() -> presenter.onClickContactUs(getActivity()))
                .build());

        if (premiumHelper.isUserPremium()) {
            return new MaterialAboutList(cardisitingGeneral.build(),
                    cardTraductiontText.build(),
                    cardMoreApp.build(),
                    cardAbout.build());
        } else {
            return new MaterialAboutList(cardisitingGeneral.build(),
                    cardTraductiontText.build(),
                    cardPremium.build(),
                    cardMoreApp.build(),
                    cardAbout.build());
        }
    }

    @Override
    public void updatePremiumPrice(Sku monthlySubscriptionSKU, Sku yearlySubscriptionSKU) {
        // Prices need both SKUs. If either one is null, both labels fall back to the bare plan
        // titles.
        if (monthlySubscriptionSKU != null && yearlySubscriptionSKU != null) {
            hasFreeTrial = Utils.hasFreeTrial(monthlySubscriptionSKU);
            // When the monthly SKU has a free trial, its label shows the free-trial text instead
            // of the price. The yearly label shows its price in both cases.
            if (hasFreeTrial) {
                oneMonthPrice = this.getString(R.string.subscription_1_month_title) + " - " + this.getString(R.string.free_trial);
            } else {
                oneMonthPrice = this.getString(R.string.subscription_1_month_title) + " - " + monthlySubscriptionSKU.price;
            }
            oneYearPrice = this.getString(R.string.subscription_1_year_title) + " - " + yearlySubscriptionSKU.price;
        } else {
            oneMonthPrice = this.getString(R.string.subscription_1_month_title);
            oneYearPrice = this.getString(R.string.subscription_1_year_title);
        }
        // esto actualiza la lista de cards
        createCardList();
    }

    @Override
    public void purchaseSuccess() {
        // Passes purchase completion back to the presenter instead of handling it in the view.
        presenter.onSuccessPurchase();
    }

    @Override
    public void showPurchaseSuccess() {
        // Like the other checked forwarders below, this does nothing when no host callback is set.
        if (callback != null) {
            callback.showPurchaseSuccess();
        }
    }

    @Override
    public void showPurchaseNotAvailable() {
        if (callback != null) {
            callback.showPurchaseNotAvailable();
        }
    }

    @Override
    public void launchApp(String packageName, String title) {
        // Opens the app if it is installed, otherwise its store page; the title argument is unused
        // here.
        if (Helper.isAppInstalled(getContext(), packageName)) {
            Helper.launchApp(getActivity(), packageName);
        } else {
            Helper.showPlayStoreForApp(getActivity(), packageName);
        }
    }

    @Override
    public void showMoreApps() {
        Helper.launchTalkaoPlayStore(getActivity());
    }

    @Override
    public void hideNativeAds() {
        // Depends on onAttach having set callback; no null check is made here.
        callback.hideNativeAds();
    }

    @Override
    public void loadBilling() {
        // Also calls the callback without a null check, so it depends on the fragment being
        // attached.
        callback.onLoadedBilling();
    }

    @Override
    public void finishLoadingBilling() {
        if (callback != null) {
            callback.onFinishedLoadingBilling();
        }
    }

    @Override
    public void showPremiumOneMonth() {
        if (callback != null) {
            callback.onClickedOneMonthPremium();
        }
    }

    @Override
    public void showPremiumOneYear() {
        if (callback != null) {
            callback.onClickedOneYearPremium();
        }
    }

    @Override
    public void showFontSizeDialog(int fontSize) {
        if (callback != null) {
            callback.showFontSizeDialog(fontSize);
        }
    }

    @Override
    public void openSubscriptions() {
        // The subscriptions page opens through ACTION_VIEW. If no app can handle it, the error is
        // logged and a toast is shown instead of crashing.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package=com.zenvafen.spanishenglish")));
        } catch (ActivityNotFoundException e) {
            Timber.e(e, "Error abriendo las subscripciones");
            Toast.makeText(getActivity(), R.string.account_manager, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showDeleteTraductionsDialog() {
        if (callback != null) {
            callback.showDeleteTraductionsDialog();
        }
    }

    @Override
    public void launchTalkaoWebsite() {
        // Skipped when the fragment has no activity, because the helper needs one.
        if (getActivity() != null) {
            Helper.launchTalkaoWebsite(getActivity());
        }
    }

    @Override
    public void openPrivacyPolicy() {
        if (getActivity() != null) {
            // The privacy policy address is built by Helper.openUrl from two string resources, the
            // site link and the policy link.
            Helper.openUrl(getActivity(),
                    getResources().getString(R.string.website_link),
                    getResources().getString(R.string.privacy_policy_link));
        }
    }

    private void requestWriteExternalPermission() {
        // Does nothing when the fragment has no activity. Both branches make the same request with
        // REQUEST_WRITE_STORAGE_FROM_CLEAR_CACHE.
        if (getActivity() != null) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE_STORAGE_FROM_CLEAR_CACHE);
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE_STORAGE_FROM_CLEAR_CACHE);
            }
        }
    }

    private boolean getGrantedWriteExternalPermission() {
        // Returns false when the fragment is detached as well as when the permission is not
        // granted.
        if (getActivity() != null &&
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void showClearSoundCache() {
        // The cache clearing itself is left to the host activity through the callback.
        if (callback != null) {
            callback.showClearSoundCache();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the premium panel closes and the user is still not premium, the limited-offer panel
        // opens with the same SETTINGS reason. All other request codes go to the superclass.
        if (requestCode == REQUEST_CODE_SHOW_PREMIUM) {
            if (!premiumHelper.isUserPremium()) {
                premiumHelper.openPremiumActivity(limitedOfferPanelLauncher.newBuilder()
                        .panelPremiumReason(PremiumPanelReason.SETTINGS)
                        .build(this, null));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Callbacks the host activity must implement, as onAttach casts the context to this type. The
     * View methods above reach the activity through it.
     */
    public interface SettingFragmentInterface {
        void showNativeAds();

        void hideNativeAds();

        void onLoadedBilling();

        void onFinishedLoadingBilling();

        void onClickedOneMonthPremium();

        void onClickedOneYearPremium();

        void showFontSizeDialog(int fontSize);

        void showPurchaseSuccess();

        void showDeleteTraductionsDialog();

        void showPurchaseNotAvailable();

        void showPurchaseFail();

        void showClearSoundCache();
    }

    private void openExternalUrl(String url) {
        // Opens the URL with whichever app handles ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

}
