/*
 * Runs the translate screen. Text that is typed, shared in through the start intent or heard by
 * the speech recognizer goes to translate. That method checks the network and app config, swaps a
 * button for a progress indicator, blocks touches, creates fresh fromResult and toResult objects,
 * and starts the injected Translator inside an RxJava Single. The result comes back on the main
 * thread through the observer and callback classes, which work on micTranslation, mic2Activated,
 * fromResult and toResult. The window stays untouchable meanwhile, so a tap cannot start a second
 * translation over them. initAds sets up the banner, native ad and interstitial and removes them
 * once the user is premium.
 */
package com.zenvafen.spanishenglish;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appgroup.premium.PremiumHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.shehabic.droppy.DroppyMenuPopup;
import com.talkao.premium.view.freeAndOtherPlans.ConversationPanelLauncher;
import com.talkao.premium.view.limitedOffer.LimitedOfferPanelLauncher;
import com.zenvafen.ads.UnifiedNativeAdAdvanceLoader;
import com.zenvafen.dialogs.CustomDialog;
import com.zenvafen.dialogs.DialogStyle;
import com.zenvafen.helper.AppRating;
import com.zenvafen.helper.FilesUtil;
import com.zenvafen.helper.Helper;
import com.zenvafen.helper.speaker.Speaker;
import com.zenvafen.helper.translate.ExtendedLocale;
import com.zenvafen.helper.translate.LanguageHelper;
import com.zenvafen.helper.translate.Translation;
import com.zenvafen.helper.translate.Translator;
import com.zenvafen.helper.translate.microsoft.MicrosoftTranslatorServiceV3;
import com.zenvafen.helper.tts.TextToSpeechService;
import com.zenvafen.helper.wordsapi.WordsAPIHelper;
import com.zenvafen.spanishenglish.API.MicrosoftTranslator;
import com.zenvafen.spanishenglish.Database.DatabaseManager;
import com.zenvafen.spanishenglish.Database.FromResult;
import com.zenvafen.spanishenglish.Database.ToResult;
import com.zenvafen.spanishenglish.Interface.HistoryListener;
import com.zenvafen.spanishenglish.Interface.ShareTranslationListener;
import com.zenvafen.spanishenglish.Interface.SomethingWentWrongCallback;
import com.zenvafen.spanishenglish.config.AppConfigServiceRxWrapper;
import com.zenvafen.spanishenglish.settings.SettingsActivity;
import com.zenvafen.spanishenglish.viewmodel.MainActivityVMFactory;
import com.zenvafen.spanishenglish.viewmodel.MainActivityViewModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.solovyev.android.checkout.Billing;

import timber.log.Timber;

/**
 * Main screen: two language spinners, the text to translate, both mics, and the history of
 * translations. TranslationObserver, TranslationEmitterCallback, TtsSpeechCallback and
 * AdCloseListener work on its package-private fields.
 */
public class MainActivity extends AppCompatActivity implements ShareTranslationListener, HistoryListener, SomethingWentWrongCallback {

    /**
     * Intent extra carrying text shared into the app; when it is present and non-empty, onCreate
     * translates it at once.
     */
    private static final String EXTRA_SHARED_TEXT = "shared_text";
    /**
     * Request codes that tell onActivityResult which mic started recognition, and so which
     * direction to translate.
     */
    private static final int REQUEST_MIC_1 = 1;
    private static final int REQUEST_MIC_2 = 2;
    /**
     * 7 days × 24 h × 60 min × 60 s × 1000 = 604,800,000 ms; the 7L makes the product a long.
     */
    private static final long OLD_SOUND_FILE_MS = 7L * 24 * 60 * 60 * 1000;

    /**
     * ButterKnife fills these views from activity_main during onCreate's bind call; they are null
     * before it and must not be private for the binding to reach them.
     */
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.translation_enter_text)
    MaterialEditText enterText;
    @BindView(R.id.translation_list_view)
    RecyclerView translationListView;
    @BindView(R.id.translation_list)
    NestedScrollView scroll;
    @BindView(R.id.search_list_view)
    RecyclerView searchRecyclerView;
    @BindView(R.id.toolbar_icon_image_view)
    ImageView applicationLogo;
    @BindView(R.id.input_text)
    LinearLayout inputLayout;
    @BindView(R.id.translation_mic_1)
    ImageView micImage;
    @BindView(R.id.translation_mic_2)
    ImageView micImage2;
    @BindView(R.id.spinner_from)
    MySpinner spinnerFrom;
    @BindView(R.id.spinner_to)
    MySpinner spinnerTo;
    @BindView(R.id.switch_input)
    SwitchCompat switchInput;
    @BindView(R.id.translation_send)
    ImageView translateImage;
    @BindView(R.id.card_send)
    CardView cardSend;
    @BindView(R.id.custom_progress_mic_1)
    ProgressBar progress_mic_1;
    @BindView(R.id.custom_progress_mic_2)
    ProgressBar progress_mic_2;
    @BindView(R.id.custom_progress_send)
    ProgressBar progress_send;
    @BindView(R.id.translate_layout_root)
    RelativeLayout translateLayoutRoot;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.setting_layout_root)
    RelativeLayout settingLayoutRoot;
    @BindView(R.id.translation_enter_text_layout)
    CardView enterTextLayout;
    @BindView(R.id.layout_thanks)
    RelativeLayout layoutThanks;
    @BindView(R.id.translation_swap)
    ImageView swapImage;
    @BindView(R.id.delete_text)
    ImageView clearText;
    @BindView(R.id.native_ads_parent)
    CardView nativeAdsParent;
    @BindView(R.id.dictionary_button_layout)
    RelativeLayout dictionaryButtonLayout;
    @BindView(R.id.premium_card_view)
    CardView goPremiumCardView;
    @BindView(R.id.go_premium_layout)
    RelativeLayout goPremiumLayout;
    @BindView(R.id.go_premium_info_layout)
    GridLayout goPremiumInfoLayout;
    @BindView(R.id.try_free_premium_layout)
    RelativeLayout tryFreePremiumLayout;
    @BindView(R.id.banner_parent)
    RelativeLayout bannerParent;

    /**
     * Filled by the application component's inject call in onCreate, which runs right after the
     * views are bound; nothing may use them earlier.
     */
    @Inject
    MicrosoftTranslatorServiceV3 microsoftTranslatorServiceV3;
    @Inject
    TextToSpeechService textToSpeechService;
    @Inject
    Speaker speaker;
    @Inject
    Translator translator;
    @Inject
    LanguageHelper languageHelper;
    @Inject
    PremiumHelper premiumHelper;
    @Inject
    AppSettings appSettings;
    @Inject
    ConversationPanelLauncher mConversationPanelLauncher;
    @Inject
    LimitedOfferPanelLauncher limitedOfferPanelLauncher;
    @Inject
    WordsAPIHelper wordsAPIHelper;
    @Inject
    AppConfigServiceRxWrapper appConfigServiceRxWrapper;
    @Inject
    Billing mBilling;
    @Inject
    MainActivityVMFactory vmFactory;

    /**
     * How the running translation started: a mic (mic2Activated tells which one) or typed text.
     */
    boolean micTranslation;
    boolean mic2Activated;
    /**
     * The pair the running translation fills; TranslationObserver stores it in history.
     */
    FromResult fromResult;
    ToResult toResult;
    /**
     * Built once in initListView and then kept for the screen's lifetime; onDeleteHistory removes
     * rows through it.
     */
    HistoryWithNativeAdsAdapter historyWithNativeAdsAdapter;
    boolean haveToShowRateDialog;
    /**
     * Set to true when the interstitial is shown before a typed translation.
     */
    boolean insterstitialShowed;
    /**
     * True from the moment the thanks layout appears until its 2-second timer hides it.
     */
    boolean showingThank;

    /**
     * Each adapter owns its locale list and its selectedLocale; swapLanguages exchanges the two
     * objects, so fromAdapter is whichever adapter spinnerFrom currently holds.
     */
    private SpinnerAdapter fromAdapter;
    private SpinnerAdapter toAdapter;
    /**
     * Null for premium users; each use here checks for null first.
     */
    private InterstitialAd interstitialAd;
    /**
     * Holds the translation subscriptions so that onDestroy can dispose them and their observers
     * stop running on a destroyed screen.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Opens the main screen, optionally with text to translate at once; null or empty text opens
     * it without translating.
     */
    public static void start(Activity activity, String sharedText) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(EXTRA_SHARED_TEXT, sharedText);
        // The splash and policy screens stay behind otherwise; this task starts anew.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void start(Activity activity) {
        start(activity, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Injection comes after bind, so both the injected services and the bound views are ready
        // for the setup calls below.
        App.getInstance().getApplicationComponent().inject(this);

        // The service is initialised once here and released in onDestroy.
        textToSpeechService.init(this, ready -> { });

        // Builds the two adapters that the click listeners below read each time they are tapped.
        initSpinners();
        initListView();
        initAds();

        toolbar.inflateMenu(R.menu.main_menu);
        // Any toolbar menu item opens search; the tapped item is not checked.
        toolbar.setOnMenuItemClickListener(item -> {
            SearchActivity.startSearchActivity(this);
            return true;
        });
        settingLayoutRoot.setOnClickListener(v -> SettingsActivity.startSettingActivity(this));
        cardSend.setOnClickListener(v -> translateEnteredText());
        translateImage.setOnClickListener(v -> translateEnteredText());
        clearText.setOnClickListener(v -> enterText.setText(""));
        swapImage.setOnClickListener(v -> swapLanguages());
        // Each mic recognizes the language selected in its own spinner, read at tap time so that a
        // swap is respected.
        micImage.setOnClickListener(v -> startSpeechRecognition(fromAdapter.selectedLocale, REQUEST_MIC_1));
        micImage2.setOnClickListener(v -> startSpeechRecognition(toAdapter.selectedLocale, REQUEST_MIC_2));
        // An empty text opens the dictionary app with only the source language.
        dictionaryButtonLayout.setOnClickListener(v -> onClickedDictionary("", fromAdapter.selectedLocale.getLanguageCode()));
        // Two premium entry points, the plans panel and the limited-offer panel, each built fresh
        // on every tap.
        goPremiumLayout.setOnClickListener(v -> premiumHelper.openPremiumActivity(mConversationPanelLauncher.newBuilder().build(this)));
        tryFreePremiumLayout.setOnClickListener(v -> premiumHelper.openPremiumActivity(limitedOfferPanelLauncher.newBuilder().build(this)));

        // Shared text goes through translateEnteredText, so it is trimmed, may trigger the
        // interstitial and follows the typed-text path.
        String sharedText = getIntent().getStringExtra(EXTRA_SHARED_TEXT);
        if (sharedText != null && !sharedText.isEmpty()) {
            enterText.setText(sharedText);
            translateEnteredText();
        }

        // Runs on every creation; the view model decides whether a reminder is still due.
        showSubscriptionReminders();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a premium panel after a purchase: the ads and the premium card go, and the
        // thanks screen shows.
        if (premiumHelper.isUserPremium() && goPremiumCardView.getVisibility() == View.VISIBLE) {
            // The premium card still being visible is what limits this block to one run: initAds
            // now hides the card, so later resumes skip it.
            initAds();
            showingThank = true;
            showThanksScreen();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops pending translation subscriptions so their observers do not run after
        // the screen is gone.
        disposables.dispose();
        textToSpeechService.shutdown();
        super.onDestroy();
    }

    private void initSpinners() {
        LanguageHelperImpl languages = LanguageHelperImpl.getInstance();
        // Each spinner gets its own locale list from LanguageHelperImpl and starts on that list's
        // first entry.
        fromAdapter = initSpinner(spinnerFrom, languages.getEnExtendedLocales());
        toAdapter = initSpinner(spinnerTo, languages.getEsExtendedLocales());
    }

    /**
     * A premium-only locale picked by a free user opens the premium panel and keeps the previous
     * choice. The adapter is read from the spinner, as swapping exchanges the adapters.
     */
    private SpinnerAdapter initSpinner(MySpinner spinner, List<ExtendedLocale> locales) {
        // Whether the user is premium is passed to the adapter once, when it is created.
        SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.spinner_item, locales, premiumHelper.isUserPremium());
        // Set before the listener is attached, so the first selection callback already has a valid
        // choice to fall back to.
        adapter.selectedLocale = locales.get(0);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerAdapter shown = (SpinnerAdapter) spinner.getAdapter();
                ExtendedLocale locale = shown.locales.get(position);
                if (locale.isPremiumRequired() && !premiumHelper.isUserPremium()) {
                    // Moves the spinner back to the remembered locale, which always comes from
                    // this adapter's own list, so indexOf finds it.
                    spinner.setSelection(shown.locales.indexOf(shown.selectedLocale));
                    premiumHelper.openPremiumActivity(mConversationPanelLauncher.newBuilder().build(MainActivity.this));
                } else {
                    // Only an allowed choice is stored; notifyDataSetChanged redraws the rows to
                    // show the new selection.
                    shown.selectedLocale = locale;
                    shown.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return adapter;
    }

    private void swapLanguages() {
        SpinnerAdapter from = fromAdapter;
        fromAdapter = toAdapter;
        toAdapter = from;
        // Setting an adapter resets the spinner's position, so each spinner's selection is
        // restored right after from its adapter's selectedLocale.
        spinnerFrom.setAdapter(fromAdapter);
        spinnerTo.setAdapter(toAdapter);
        spinnerFrom.setSelection(fromAdapter.locales.indexOf(fromAdapter.selectedLocale));
        spinnerTo.setSelection(toAdapter.locales.indexOf(toAdapter.selectedLocale));
    }

    private void initListView() {
        translationListView.setLayoutManager(new LinearLayoutManager(this));
        translationListView.setNestedScrollingEnabled(false);
        // All saved translations load once, here; after that the list changes only through the
        // adapter, as onDeleteHistory does with removeItem.
        historyWithNativeAdsAdapter = new HistoryWithNativeAdsAdapter(DatabaseManager.getInstance().getAllResult(), this, this);
        historyWithNativeAdsAdapter.setHistoryListener(this);
        historyWithNativeAdsAdapter.setShareTranslationListener(this);
        translationListView.setAdapter(historyWithNativeAdsAdapter);
    }

    /**
     * Premium users get no ads and no premium card.
     */
    private void initAds() {
        // onResume calls this again after a purchase, which is why the premium branch hides each
        // view explicitly instead of relying on the layout's defaults.
        if (premiumHelper.isUserPremium()) {
            bannerParent.setVisibility(View.GONE);
            nativeAdsParent.setVisibility(View.GONE);
            goPremiumCardView.setVisibility(View.GONE);
            interstitialAd = null;
        } else {
            // The two native ads are static: one fills the bottom banner container and one the
            // main card, and neither belongs to the RecyclerView.
            UnifiedNativeAdAdvanceLoader.create(this)
                    .adType(UnifiedNativeAdAdvanceLoader.UnifiedNativeAdAdvanceType.APP_INSTALL_BANNER)
                    .into(bannerParent)
                    .key(getString(R.string.bottom_native_banner_ad_id))
                    .forRecyclerView(false)
                    .loadForStaticView();
            UnifiedNativeAdAdvanceLoader.create(this)
                    .adType(UnifiedNativeAdAdvanceLoader.UnifiedNativeAdAdvanceType.APP_INSTALL)
                    .into(nativeAdsParent)
                    .key(getString(R.string.main_native_ad_id))
                    .forRecyclerView(false)
                    .loadForStaticView();
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
            // AdCloseListener gets this activity, so it can reach package-private members such as
            // loadAd.
            interstitialAd.setAdListener(new AdCloseListener(this));
            // The first interstitial starts loading at once, so one can be ready for the first
            // typed translation.
            loadAd();
        }
    }

    void loadAd() {
        // Does nothing for premium users, whose interstitial is null.
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    void showThanksScreen() {
        layoutThanks.setVisibility(View.VISIBLE);
        // The Handler is created on the main thread, so the hide step runs there after 2000 ms.
        new Handler().postDelayed(() -> {
            layoutThanks.setVisibility(View.GONE);
            showingThank = false;
        }, 2000);
    }

    /**
     * Each reminder is shown once; the view model marks it as shown.
     */
    private void showSubscriptionReminders() {
        // ViewModelProvider keeps one instance per activity scope and builds it with the injected
        // factory.
        MainActivityViewModel viewModel = new ViewModelProvider(this, vmFactory).get(MainActivityViewModel.class);
        String expired = viewModel.getSubscriptionReminderPostExpiration();
        String expiring = viewModel.getSubscriptionReminderPreExpiration();
        // Only one reminder shows per call; when both are pending, the expired one wins.
        if (expired != null) {
            // Marked before the dialog shows, so dismissing it without choosing still counts as
            // shown.
            viewModel.subscriptionPostExpirationShowed(expired);
            showPremiumReminder(R.string.subscription_expired);
        } else if (expiring != null) {
            viewModel.subscriptionPreExpirationShowed(expiring);
            showPremiumReminder(R.string.subscription_expires_soon);
        }
    }

    private void showPremiumReminder(int message) {
        CustomDialog reminderDialog = new CustomDialog.Builder(DialogStyle.TALKAO)
                .titleIconRes(R.drawable.ic_launcher_white)
                .title(R.string.app_name)
                .message(message)
                .positive(R.string.premium)
                .negative(R.string.close)
                .build(this);
        // Only the positive button acts; the negative one just closes the dialog.
        reminderDialog.setButtonListener(button -> {
            if (button == CustomDialog.CustomDialogButton.POSITIVE) {
                premiumHelper.openPremiumActivity(mConversationPanelLauncher.newBuilder().build(this));
            }
        });
        reminderDialog.show(getSupportFragmentManager());
    }

    private void translateEnteredText() {
        // The trimmed text is what gets translated, so input of only whitespace does nothing.
        String text = enterText.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // Clears the mic flag so that translate and the result handling take the send-button path.
        micTranslation = false;
        // If no ad has finished loading, the translation goes ahead without one.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            insterstitialShowed = true;
        }
        translate(text, fromAdapter.selectedLocale, toAdapter.selectedLocale);
    }

    private void startSpeechRecognition(ExtendedLocale locale, int requestCode) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // toLanguageTag gives a BCP 47 tag such as "es-ES" for the recognizer's language extra.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.getLocale().toLanguageTag());
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Timber.e(e);
            showSomethingWentWrongDialog();
        }
    }

    /**
     * What mic 1 hears goes from the first language to the second; mic 2 the other way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled recognition and missing data.
        if ((requestCode != REQUEST_MIC_1 && requestCode != REQUEST_MIC_2) || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Only the first match, the recognizer's most likely one, is used.
        ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (results == null || results.isEmpty()) {
            return;
        }
        micTranslation = true;
        // Set before translate is called, so its progress indicator and the result handling pick
        // the second mic.
        mic2Activated = requestCode == REQUEST_MIC_2;
        enterText.setText(results.get(0));
        if (mic2Activated) {
            // Mic 2 listens in the second spinner's language, so source and target are swapped
            // compared with mic 1.
            translate(results.get(0), toAdapter.selectedLocale, fromAdapter.selectedLocale);
        } else {
            translate(results.get(0), fromAdapter.selectedLocale, toAdapter.selectedLocale);
        }
    }

    /**
     * The translator needs the app config; it is downloaded first when missing.
     */
    private void translate(String text, ExtendedLocale from, ExtendedLocale to) {
        // Returns before any indicator or touch block is set, so nothing needs undoing.
        if (!Helper.isNetWorkAvailable(this)) {
            showNoNetworkDialog();
            return;
        }
        if (!appSettings.isAppConfigReady()) {
            // Once the config download completes, translate is called again with the same
            // arguments; if it fails, only the error dialog shows.
            appConfigServiceRxWrapper.downloadConfigIfNeeded(new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    translate(text, from, to);
                }

                @Override
                public void onError(Throwable error) {
                    Timber.e(error, "Error al descargar la configuracion");
                    showSomethingWentWrongDialog();
                }
            });
            return;
        }

        // One indicator replaces its button, chosen by the two flags: micTranslation true and
        // mic2Activated false gives mic 1, both true gives mic 2, and micTranslation false gives
        // send.
        if (micTranslation && !mic2Activated) {
            micImage.setVisibility(View.GONE);
            progress_mic_1.setVisibility(View.VISIBLE);
        } else if (micTranslation) {
            micImage2.setVisibility(View.GONE);
            progress_mic_2.setVisibility(View.VISIBLE);
        } else {
            cardSend.setVisibility(View.GONE);
            progress_send.setVisibility(View.VISIBLE);
        }
        // TranslationObserver clears the flag again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // New objects for each translation, starting with the source text, the target language
        // code and order 0.
        fromResult = new FromResult();
        fromResult.setText(text);
        toResult = new ToResult();
        toResult.setTranslationOrder(0);
        toResult.setLanguageCode(to.getLanguageCode());

        // Single.create wraps the callback-based translator, and TranslationEmitterCallback
        // receives the emitter. observeOn moves delivery to the main thread, where
        // TranslationObserver may touch views. The subscription is kept in disposables.
        disposables.add(Single.<Translation>create(emitter -> translator.translate(appSettings, text,
                from.getLanguageCode(), to.getLanguageCode(), new TranslationEmitterCallback(this, emitter)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new TranslationObserver(this, from, to)));
    }

    /**
     * Synonyms are looked up for single English words.
     */
    boolean canGetSynonym(String lang, String text) {
        // ("en-US", "happy") gives true, while ("en", "ice cream") and ("es", "feliz") give false;
        // only a space inside the text counts here.
        return lang != null && lang.startsWith("en") && !text.trim().contains(" ");
    }

    String createSynonymString(List<String> synonyms) {
        // A list ["glad", "cheerful"] becomes "glad, cheerful", and an empty list gives an empty
        // string.
        return android.text.TextUtils.join(", ", synonyms);
    }

    void startSpeak(ToResult toResult) {
        // Audio is cached under a file name built from the row's fromId and language code, so each
        // saved translation maps to one file, which shareSound reuses.
        textToSpeechService.speech(appSettings.getApisKeys(), toResult.getText(), toResult.getLanguageCode(), "sounds",
                FilesUtil.getFileName(toResult.getFromId(), toResult.getLanguageCode(), true), new TtsSpeechCallback(this));
    }

    /**
     * Sound files not used for a week are removed; the one about to play stays.
     */
    void deleteOldFiles(File file) {
        // The folder is the parent of the file about to play; with no parent or an unlistable
        // folder, nothing is deleted.
        File[] files = file.getParentFile() == null ? null : file.getParentFile().listFiles();
        if (files == null) {
            return;
        }
        for (File old : files) {
            // Age counts from the last modification: a file last touched 8 days ago is deleted,
            // one touched 6 days ago stays. The delete result is only logged.
            if (!old.equals(file) && System.currentTimeMillis() - old.lastModified() > OLD_SOUND_FILE_MS) {
                Timber.i("Fichero eliminado: %s", String.valueOf(old.delete()));
            }
        }
    }

    void checkToShowRateDialog() {
        // Skips when the activity is finishing, when the user has already answered, or when
        // AppRating says the current count is not due.
        if (isFinishing() || !appSettings.getShowRate() || !AppRating.isTimeToRate(appSettings.getRateCount())) {
            return;
        }
        CustomDialog rateDialog = new CustomDialog.Builder(DialogStyle.TALKAO)
                .titleIconRes(R.drawable.ic_launcher_white)
                .title(R.string.app_name)
                .message(R.string.rate_question)
                .positive(R.string.rate)
                .negative(R.string.no)
                .build(this);
        // Asked once: either answer ends the asking.
        rateDialog.setButtonListener(button -> {
            appSettings.setShowRate(false);
            if (button == CustomDialog.CustomDialogButton.POSITIVE) {
                Helper.showPlayStoreForApp(this, getPackageName());
            }
        });
        rateDialog.show(getSupportFragmentManager());
    }

    @Override
    public void showSomethingWentWrongDialog() {
        // Single-button dialog, also reachable through SomethingWentWrongCallback.
        CustomDialog somethingWentWrongDialog = new CustomDialog.Builder(DialogStyle.TALKAO)
                .titleIconRes(R.drawable.ic_launcher_white)
                .title(R.string.app_name)
                .message(R.string.something_went_wrong)
                .positive(R.string.close)
                .build(this);
        somethingWentWrongDialog.show(getSupportFragmentManager());
    }

    private void showNoNetworkDialog() {
        // Shown instead of starting a translation when no network is available.
        CustomDialog networkDialog = new CustomDialog.Builder(DialogStyle.TALKAO)
                .titleIconRes(R.drawable.ic_launcher_white)
                .title(R.string.app_name)
                .message(R.string.please_check_internet)
                .positive(R.string.close)
                .build(this);
        networkDialog.show(getSupportFragmentManager());
    }

    private void showSnackBar(int message) {
        Snackbar bar = Snackbar.make(mainLayout, message, Snackbar.LENGTH_SHORT);
        // Colours the snackbar with the app's primary colour instead of the default background.
        bar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.ColorPrimary));
        bar.show();
    }

    @Override
    public void onShareTranslation(ToResult result, View view) {
        // The share menu is anchored to the tapped view and offers the text or the sound.
        DroppyMenuPopup.Builder builder = new DroppyMenuPopup.Builder(this, view);
        builder.fromMenu(R.menu.share_menu);
        // The popup opens through the explicit show call below, not through another tap on the
        // anchor view.
        builder.triggerOnAnchorClick(false);
        builder.setOnClick((v, id) -> {
            if (id == R.id.share_text) {
                // Shares only the translated text, through the system chooser.
                Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, result.getText());
                startActivity(Intent.createChooser(intent, getString(R.string.share_text)));
            } else if (id == R.id.share_sound) {
                shareSound(result);
            }
        });
        builder.build().show();
    }

    /**
     * The sound comes from the same speech service and cache file as speaking the row.
     */
    private void shareSound(ToResult result) {
        textToSpeechService.speech(appSettings.getApisKeys(), result.getText(), result.getLanguageCode(), "sounds",
                FilesUtil.getFileName(result.getFromId(), result.getLanguageCode(), true), new TextToSpeechService.SpeechCallback() {
                    @Override
                    public void onSuccess(File file) {
                        // The callback may arrive off the main thread, so building and starting
                        // the chooser is posted to the UI thread.
                        runOnUiThread(() -> {
                            // The authority is the package name plus ".provider" and must match
                            // the FileProvider declared in the manifest.
                            Uri uri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".provider", file);
                            Intent intent = new Intent(Intent.ACTION_SEND).setType("audio/mp3");
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            // Gives the receiving app read access to this one URI only.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(intent, getString(R.string.share_sound)));
                        });
                    }

                    @Override
                    public void onError(Throwable error) {
                        Timber.e(error);
                        runOnUiThread(MainActivity.this::showSomethingWentWrongDialog);
                    }
                });
    }

    @Override
    public void onSpeak(ToResult translate, MicrosoftTranslator.SpeakCallback callback, View view, boolean viewFrom) {
        startSpeak(translate);
    }

    @Override
    public void onStopSpeak(MicrosoftTranslator.SpeakCallback callback) {
        // With no callback to notify, the speaker is not stopped either.
        if (callback == null) {
            return;
        }
        speaker.stop();
        // After stopping, tells the caller's callback that speech is done.
        callback.onDone();
    }

    @Override
    public void onDeleteHistory(FromResult toDelete) {
        CustomDialog deleteDialog = new CustomDialog.Builder(DialogStyle.TALKAO)
                .titleIconRes(R.drawable.ic_delete_white)
                .title(R.string.app_name)
                .message(R.string.delete)
                .positive(R.string.Ok)
                .negative(R.string.no)
                .build(this);
        deleteDialog.setButtonListener(button -> {
            if (button == CustomDialog.CustomDialogButton.POSITIVE) {
                // The database row is deleted first, then the list row; cancelling leaves both
                // untouched.
                DatabaseManager.getInstance().deleteTranslationResults(toDelete);
                historyWithNativeAdsAdapter.removeItem(toDelete);
            }
        });
        deleteDialog.show(getSupportFragmentManager());
    }

    @Override
    public void onCopyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the app name; the text is what the user later pastes.
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), text));
        showSnackBar(R.string.copied);
    }

    @Override
    public void onClickedDictionary(String text, String incomingLanguage) {
        // Checks by package name; when the app is absent, the download screen offers its store
        // page instead.
        if (Helper.isAppInstalled(this, "com.zenvafen.dictionary")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Targets one activity of the dictionary app by explicit component, so no chooser
            // appears; INCOMING_LANGUAGE carries the source language code.
            intent.setComponent(new ComponentName("com.zenvafen.dictionary",
                    "zenvafen.dictionary.LoadingActivity"));
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.putExtra("INCOMING_LANGUAGE", incomingLanguage);
            startActivity(intent);
        } else {
            DownloadDictionaryActivity.startActivity(this);
        }
    }
}
