/*
 * Drives a language picker with two slots, the source ("from", index 0) and the target ("to",
 * index 1). start() records the mode, loads the locale lists and the active pair from
 * LanguageHistory, and opens the slot given by position. Picks go through onSelectedLanguage,
 * which gates premium locales, swaps when the pick equals the other slot's language, and otherwise
 * persists it and refreshes the view. An optional RegionRepository resolves a country to a locale,
 * which can be picked directly or applied once detection finishes. onDestroy commits the history;
 * destroy and onDestroy cancel any pending geolocation.
 */
package com.zenvafen.helper.languageselection.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.appgroup.premium.PremiumHelper;
import com.appgroup.premium.launcher.PremiumActivityLauncherBuilder;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.zenvafen.helper.languageselection.LanguageSelectionSettings;
import com.zenvafen.helper.languageselection.view.LanguageSelectionView;
import com.zenvafen.helper.location.RegionRepository;
import com.zenvafen.helper.translate.ExtendedLocale;
import com.zenvafen.helper.translate.LanguageHelper;
import com.zenvafen.helper.translate.LanguageHistory;
import com.zenvafen.helper.voiceprovider.VoiceLanguageProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.annotation.Nullable;

import timber.log.Timber;

public class LanguageSelectionPresenter extends MvpBasePresenter<LanguageSelectionView> {

    private static final String TAG = LanguageSelectionPresenter.class.getName();

    private final LanguageHistory languageHistory;
    private final LanguageHelper languageHelper;
    private final VoiceLanguageProvider voiceLanguageProvider;
    private final LanguageSelectionSettings appSettings;
    private final PremiumHelper mPremiumHelper;
    private final PremiumActivityLauncherBuilder mPremiumActivityLauncherBuilder;
    private final @Nullable RegionRepository regionRepository;

    /**
     * -1 means no slot is open, 0 the source slot and 1 the target slot; it decides which slot
     * onSelectedLanguage writes and which label the view marks as open.
     */
    private int currentLanguageIndex;
    /**
     * Cached pair read by onClickedSwapLanguages; refreshed by init, by non-swapping selections
     * and by onSwappedLanguages.
     */
    private ExtendedLocale fromLanguage;
    private ExtendedLocale toLanguage;

    /**
     * Null until a geolocation request succeeds; once set, onSelectedGeo selects it without asking
     * again.
     */
    private ExtendedLocale mCountryGeoDetected;

    /**
     * Set by a non-empty search; switching slot, selecting or swapping clears it and restores the
     * full list. An empty search text does not clear it.
     */
    private boolean inSearchMode;

    private List<ExtendedLocale> allExtendedLocales;
    private List<ExtendedLocale> fromExtendedLocales;
    private List<ExtendedLocale> toExtendedLocales;

    /**
     * Set in start() before init(), because every history lookup is keyed by it; when true the
     * auto-detect and geolocation options are disabled.
     */
    private boolean isV2V;

    /**
     * Remembers that the geolocation option was chosen before a country was known, so the pending
     * request's success can complete the selection.
     */
    private boolean mIsGeoPreselected;
    /**
     * At most one request is kept; it is disposed before a new one starts and when the presenter
     * is torn down.
     */
    private DisposableSingleObserver<ExtendedLocale> mGeoLocationObserver;

    public LanguageSelectionPresenter(LanguageHelper languageHelper,
                                      LanguageHistory languageHistory,
                                      VoiceLanguageProvider voiceLanguageProvider,
                                      LanguageSelectionSettings appSettings,
                                      PremiumHelper premiumHelper,
                                      PremiumActivityLauncherBuilder premiumActivityLauncherBuilder,
                                      @Nullable RegionRepository regionRepository) {
        this.languageHelper = languageHelper;
        this.languageHistory = languageHistory;
        this.voiceLanguageProvider = voiceLanguageProvider;
        this.appSettings = appSettings;
        this.mPremiumHelper = premiumHelper;
        this.mPremiumActivityLauncherBuilder = premiumActivityLauncherBuilder;
        this.regionRepository = regionRepository;
    }

    @Override
    public void destroy() {
        // Disposing first keeps a late geolocation result from reaching the presenter after
        // destruction.
        releaseGeoLocationObserver();
        super.destroy();
    }

    /**
     * Resetting currentLanguageIndex to -1 lets the next onClickedFromLanguage or
     * onClickedToLanguage pass its "already open" guard.
     */
    public void init() {
        allExtendedLocales = languageHelper.getAllLocales();
        fromExtendedLocales = languageHelper.getFromLocales();
        toExtendedLocales = languageHelper.getToLocales();
        fromLanguage = languageHistory.getFirstExtendedLocale(isV2V, languageHelper.getFirstDefaultLanguage());
        toLanguage = languageHistory.getSecondExtendedLocale(isV2V, languageHelper.getSecondDefaultLanguage());
        currentLanguageIndex = -1;

        // Localized language is only offered outside V2V and only when a repository exists to
        // resolve it.
        if (!isV2V
                && regionRepository != null) {
            ifViewAttached(LanguageSelectionView::askForLocalizedLanguage);
        }
    }

    public void onLocationPermissionGranted() {
        loadLocaleFromLocation();
    }

    private void releaseGeoLocationObserver() {
        if (mGeoLocationObserver != null) {
            mGeoLocationObserver.dispose();
            mGeoLocationObserver = null;
        }
    }

    /**
     * The country code is fetched on the io scheduler and delivered on the main thread; map turns
     * it into a locale.
     */
    private void loadLocaleFromLocation() {
        // Geolocation is only available when a RegionRepository has been provided
        if (regionRepository != null) {
            // Releasing the previous request keeps repeated permission grants from leaving two
            // callbacks that both write mCountryGeoDetected.
            releaseGeoLocationObserver();

            mGeoLocationObserver = regionRepository.getGeolocalizedCountryCode()
                    .map(countryCode -> {
                        ExtendedLocale extendedLocale = languageHelper.getLocalizedExtendedLocale(countryCode);
                        if (extendedLocale == null) {
                            // Throwing inside map turns an unknown country into onError, so
                            // mCountryGeoDetected stays unchanged.
                            throw new Exception("Idioma localizado no encontrado (" + countryCode + ")");
                        }
                        return extendedLocale;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ExtendedLocale>() {
                        @Override
                        public void onSuccess(ExtendedLocale extendedLocale) {
                            mCountryGeoDetected = extendedLocale;
                            ifViewAttached(view -> view.updateLocalizedLanguage(
                                    extendedLocale.isPremiumRequired(),
                                    extendedLocale.getDisplayLanguage(),
                                    extendedLocale.getFlagId()
                            ));
                            // A pending geolocation pick is applied only if the locale is free or
                            // the user is premium; otherwise the flag is dropped and nothing is
                            // selected.
                            if (mIsGeoPreselected) {
                                if (!extendedLocale.isPremiumRequired()
                                        || mPremiumHelper.isUserPremium()) {
                                    onSelectedLanguage(extendedLocale);
                                } else {
                                    mIsGeoPreselected = false;
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            Timber.e(error, "Error al obtener el idioma localizado");
                        }
                    });
        }
    }

    /**
     * Only logs; no fallback selection is made.
     */
    public void onLocationPermissionDenied() {
        Timber.i("Tiene que dar el permiso de localizacion no puedo seleccionar el idioma");
    }

    /**
     * Results replace the all-languages list; recent languages stay hidden while the text is
     * non-empty.
     */
    public void onSearchedLanguages(String text) {
        if (!text.isEmpty()) {
            ifViewAttached(LanguageSelectionView::hideRecentLanguages);
            inSearchMode = true;
        } else {
            ifViewAttached(LanguageSelectionView::showRecentLanguages);
        }
        languageHelper.searchLocalesObservable(text, false)
                .subscribe(items -> ifViewAttached(view -> view.showAllLanguages(items)));
    }

    /**
     * Order matters: isV2V must be set before init() reads history, and both labels are pushed
     * while currentLanguageIndex is still -1, so neither is marked open until a slot is chosen.
     */
    @SuppressLint("CheckResult")
    public void start(int position, boolean isV2V) {

        this.isV2V = isV2V;

        ifViewAttached(view -> view.initAllLanguagesAdapter(mPremiumHelper.isUserPremium()));

        init();

            // The source and target lists are narrowed to languages supported for this mode, and
            // each result replaces the matching field.
            voiceLanguageProvider.updateTranslateConnectSupportedLanguages(fromExtendedLocales, isV2V)
                    .subscribe(extendedLocales -> fromExtendedLocales = extendedLocales);

            voiceLanguageProvider.updateTranslateConnectSupportedLanguages(toExtendedLocales, isV2V)
                    .subscribe(extendedLocales -> toExtendedLocales = extendedLocales);


        ifViewAttached(view -> updateFromLanguage(view, languageHistory.getFirstExtendedLocale(isV2V, languageHelper.getFirstDefaultLanguage()), true));
        ifViewAttached(view -> updateToLanguage(view, languageHistory.getSecondExtendedLocale(isV2V, languageHelper.getSecondDefaultLanguage()), true));

        Observable.just(allExtendedLocales)
                .subscribe(
                        extendedLocaleList ->
                                ifViewAttached(view -> view.showAllLanguages(extendedLocaleList)), onError -> Timber.v("PRESENTER: %s", "START")
                );

        // Position 0 opens the source slot and 1 the target slot; any other value leaves no slot
        // open. Observable.just with no scheduler runs synchronously, as do the other just()
        // chains here.
        Observable.just(position)
                .subscribe(
                        index -> {
                            if (index == 0) {
                                onClickedFromLanguage();
                            } else if (index == 1) {
                                onClickedToLanguage();
                            }
                        }, onError -> Timber.v("START LANGUAGE INDEX")
                );
    }

    /**
     * blockingAwait holds the calling thread until the active languages are committed, so they are
     * stored before teardown continues.
     */
    public void onDestroy() {
        releaseGeoLocationObserver();
        languageHistory.getFirstExtendedLocale(isV2V, languageHelper.getFirstDefaultLanguage());
        languageHistory.getSecondExtendedLocale(isV2V, languageHelper.getSecondDefaultLanguage());
        languageHistory.commitActiveLanguages(isV2V).blockingAwait();
    }

    /**
     * Does nothing when the source slot is already open. Otherwise it leaves search mode with the
     * source list restored, opens the slot, refreshes its label and reloads recent languages.
     */
    public void onClickedFromLanguage() {
        if (currentLanguageIndex != 0) {

            Observable.just(inSearchMode)
                    .subscribe(
                            isSearch -> {
                                if (isSearch) {
                                    inSearchMode = false;
                                    ifViewAttached(view -> {
                                        view.showAllLanguages(fromExtendedLocales);
                                        view.finishSearch();
                                    });
                                }
                            }, onError -> Log.v(TAG, "ONCLICKED FROM LANGUAGE SEARCH MODE")
                    );


            Observable.just(0)
                    .subscribe(
                            index -> {
                                // Set before updateFromLanguage runs, so the view is told this
                                // slot is the open one.
                                currentLanguageIndex = index;
                                ifViewAttached(view -> {
                                    view.setEnableAutoDetect(!isV2V);
                                    view.setEnableGeoLocated(!isV2V);
                                    view.showFromLanguage();
                                });

                                ExtendedLocale firstLanguage = languageHistory.getFirstExtendedLocale(isV2V, languageHelper.getFirstDefaultLanguage());
                                ifViewAttached(view -> updateFromLanguage(view, firstLanguage, true));

                                languageHistory.getRecentLanguages(isV2V)
                                        .subscribe(extendedLocaleList ->
                                            updateRecentLanguages(extendedLocaleList)
                                        );

                            }, onError -> Log.v(TAG, "ONCLICKED FROM LANGUAGE")
                    );
        }
    }

    /**
     * Mirror of onClickedFromLanguage for the target slot (index 1), using the target list and the
     * second history language.
     */
    public void onClickedToLanguage() {
        if (currentLanguageIndex != 1) {

            Observable.just(inSearchMode)
                    .subscribe(
                            isSearch -> {
                                if (isSearch) {
                                    inSearchMode = false;
                                    ifViewAttached(view -> {
                                        view.showAllLanguages(toExtendedLocales);
                                        view.finishSearch();
                                    });
                                }
                            }, onError -> Log.v(TAG, "ON CLICKED TO LANGUAGE IN SEARCH MODE")
                    );

            Observable.just(1)
                    .subscribe(
                            index -> {
                                // Set before updateToLanguage runs, so the comparison with 1 there
                                // is true.
                                currentLanguageIndex = index;
                                ifViewAttached(view -> {
                                    view.setEnableAutoDetect(!isV2V);
                                    view.setEnableGeoLocated(!isV2V);
                                    view.showToLanguage();
                                });

                                ExtendedLocale secondLanguage = languageHistory.getSecondExtendedLocale(isV2V, languageHelper.getSecondDefaultLanguage());
                                ifViewAttached(view -> updateToLanguage(view, secondLanguage, true));


                                languageHistory.getRecentLanguages(isV2V)
                                        .subscribe(extendedLocaleList ->
                                                updateRecentLanguages(extendedLocaleList)
                                        );

                            },
                            onError -> Log.v(TAG, "ON CLICKED TO LANGUAGE")
                    );
        }
    }

    /**
     * The last argument tells the view whether the target slot is the one currently open.
     */
    private void updateToLanguage(LanguageSelectionView view, ExtendedLocale secondLanguage, boolean sendEvent) {
        view.updateToLanguage(secondLanguage, sendEvent, currentLanguageIndex == 1);
    }

    /**
     * The last argument tells the view whether the source slot is the one currently open.
     */
    private void updateFromLanguage(LanguageSelectionView view, ExtendedLocale firstLanguage, boolean sendEvent) {
        view.updateFromLanguage(firstLanguage, sendEvent, currentLanguageIndex == 0);
    }

    public void showPremiumBanner(FragmentActivity view) {
        // The launcher is built from the given activity and handed to the premium helper, which
        // opens the premium screen.
        mPremiumHelper.openPremiumActivity(mPremiumActivityLauncherBuilder.build(view));
    }

    /**
     * If a country was already detected it is selected at once; otherwise the pick is remembered
     * and the view is asked again, so a later successful lookup completes it.
     */
    public void onSelectedGeo() {
        if (mCountryGeoDetected != null) {
            onSelectedLanguage(mCountryGeoDetected);
        } else {
            mIsGeoPreselected = true;
            ifViewAttached(LanguageSelectionView::askForLocalizedLanguage);
        }
    }

    /**
     * The auto locale is accepted only in the source slot; in the target slot it ends in
     * youCantSelectAuto.
     */
    public void onSelectedAuto() {
        mIsGeoPreselected = false;
        onSelectedLanguage(languageHelper.getAutoExtendedLocale());
    }

    /**
     * The geolocation flag is cleared first so an older pending request cannot override this pick.
     * Premium locales for non-premium users stop at goPremium before history is touched, and with
     * index -1 nothing else happens.
     */
    public void onSelectedLanguage(ExtendedLocale extendedLocale) {
        mIsGeoPreselected = false;
        try {

            if (extendedLocale.isPremiumRequired()
                    && !mPremiumHelper.isUserPremium()) {
                ifViewAttached(LanguageSelectionView::goPremium);
                return;
            }

            // The active pair is re-read from history rather than the cached fields, so the
            // comparisons below use the persisted state.
            ExtendedLocale activeFromLanguage = languageHistory.getFirstExtendedLocale(isV2V, languageHelper.getFirstDefaultLanguage());
            ExtendedLocale activeToLanguage = languageHistory.getSecondExtendedLocale(isV2V, languageHelper.getSecondDefaultLanguage());

            if (currentLanguageIndex == 0) {

                Observable.just(extendedLocale)
                        .subscribe(
                                extendedLocaleFrom -> {

                                    // Example: active pair en→es and the user picks es for the
                                    // source; it equals the target, so a swap starts instead of
                                    // leaving both slots the same.
                                    if (activeToLanguage.getLanguageCode().equals(extendedLocaleFrom.getLanguageCode())) {
                                        onClickedSwapLanguages();
                                    } else {
                                        fromLanguage = extendedLocaleFrom;
                                        // Re-picking the current source closes the selector; a new
                                        // source is persisted and the label refreshed while the
                                        // selector stays open.
                                        if (activeFromLanguage.getLanguageCode().equals(fromLanguage.getLanguageCode())) {
                                            ifViewAttached(LanguageSelectionView::finishLanguageSelection);
                                        } else {
                                            languageHistory.saveFirstLanguage(fromLanguage, isV2V);
                                            ifViewAttached(view -> updateFromLanguage(view, fromLanguage, true));
                                        }
                                    }
                                }, onError -> Log.v(TAG, "ON SELECTED LANGUAGE FROM")
                        );

                // After any pick from search results, the search ends and the full source list is
                // shown again.
                if (inSearchMode) {
                    inSearchMode = false;

                    Observable.just(fromExtendedLocales)
                            .subscribe(
                                    fromExtendedLocales -> ifViewAttached(view -> {
                                        view.showAllLanguages(fromExtendedLocales);
                                        view.finishSearch();
                                    }),
                                    onError -> Log.v(TAG, "ON SELECTED LANGUAGE SEARCH  FROM MODE")
                            );

                }

            } else if (currentLanguageIndex == 1) {


                Observable.just(extendedLocale)
                        .subscribe(
                                extendedLocaleTo -> {
                                    // Same flow as the source slot, except that the auto locale
                                    // cannot be a target.
                                    if (!extendedLocaleTo.isAuto()) {
                                        if (activeFromLanguage.getLanguageCode().equals(extendedLocaleTo.getLanguageCode())) {
                                            onClickedSwapLanguages();
                                        } else {
                                            toLanguage = extendedLocaleTo;
                                            if (activeToLanguage.getLanguageCode().equals(toLanguage.getLanguageCode())) {
                                                ifViewAttached(LanguageSelectionView::finishLanguageSelection);
                                            } else {
                                                languageHistory.saveSecondLanguage(toLanguage, isV2V);
                                                ifViewAttached(view -> updateToLanguage(view, toLanguage, true));
                                            }
                                        }
                                    } else {
                                        ifViewAttached(LanguageSelectionView::youCantSelectAuto);
                                    }

                                }, onError -> Log.v(TAG, "ON SELECTED LANGUAGE TO")
                        );

                if (inSearchMode) {
                    inSearchMode = false;

                    Observable.just(toExtendedLocales)
                            .subscribe(
                                    toExtendedLocales ->
                                            ifViewAttached(view -> {
                                                view.showAllLanguages(toExtendedLocales);
                                                view.finishSearch();
                                            }),
                                    onError -> Log.v(TAG, "ON SELECTED LANGUAGE TO SEARCH MODE")
                            );
                }
            }
        } catch (Exception e) {
            // Exceptions thrown inside the just() callbacks go to their own onError handlers, so
            // this mainly catches failures in the premium check and the history reads.
            Timber.e(e, "Error al seleccionar el idiom");
        }
    }

    public void onClickedSwapLanguages() {
        // The animation is played only when the source is not auto and the two languages differ,
        // e.g. auto→en does nothing; the actual exchange happens in onSwappedLanguages.
        if (!fromLanguage.isAuto() && !fromLanguage.getLanguageCode().equals(toLanguage.getLanguageCode()))
            ifViewAttached(LanguageSelectionView::playSwapAnimation);
    }

    public void onSwappedLanguages() {
        Observable.just(currentLanguageIndex)
                .subscribe(
                        currentLanguageIndex -> {

                            // History performs the swap, and both cached languages are read back
                            // from it so they match what is stored.
                            languageHistory.swapLanguage(isV2V, languageHelper.getFirstDefaultLanguage(), languageHelper.getSecondDefaultLanguage());

                            fromLanguage = languageHistory.getFirstExtendedLocale(isV2V, languageHelper.getFirstDefaultLanguage());
                            toLanguage = languageHistory.getSecondExtendedLocale(isV2V, languageHelper.getSecondDefaultLanguage());
                            ifViewAttached(view -> {
                                // sendEvent is false here, unlike the other label updates, so a
                                // swap is reported differently from a user pick.
                                updateFromLanguage(view, fromLanguage, false);
                                updateToLanguage(view, toLanguage, false);
                            });


                            languageHistory.getRecentLanguages(isV2V)
                                    .subscribe(languageHistories ->
                                        updateRecentLanguages(languageHistories)
                                    );

                        }, onError -> Log.v(TAG, "ON SWAPP LANGUAGE ")
                );

        if (inSearchMode) {
            inSearchMode = false;
            // Index 0 restores the source list; any other value, including -1, restores the target
            // list.
            Observable.just(currentLanguageIndex == 0 ? fromExtendedLocales : toExtendedLocales)
                    .subscribe(
                            locales ->
                                    ifViewAttached(view -> {
                                        view.showAllLanguages(locales);
                                        view.finishSearch();
                                    }),
                            onError -> Log.v(TAG, "ON SWAPP LANGUAGE TO SEARCH MODE")
                    );
        }

    }

    private void updateRecentLanguages(List<ExtendedLocale> languageHistories) {
        // An empty history hides the recent-languages section instead of showing an empty one.
        if (!languageHistories.isEmpty()) {
            Observable.just(languageHistories)
                    .subscribe(
                            list -> {
                                ifViewAttached(view -> view.updateRecentLanguages(list));
                            },
                            onError -> Log.v(TAG, "UPDATE RECENT LANGUAGES")
                    );
        } else {
            ifViewAttached(LanguageSelectionView::hideRecentLanguages);
        }
    }


    /**
     * Runs only with a view attached and a non-null toolbar. A counter of 0 becomes 1, 2, then 3
     * on successive calls, and the fourth call shows the tooltip and disables it; negative values
     * are disabled again without showing.
     */
    public void showBackButtonTooltip(Toolbar toolbar) {
        ifViewAttached(view -> {
            if (toolbar != null) {
                if (appSettings.getLanguageSelectorComebackTooltip() >= 3) {
                    view.showTooltipForBackButton(toolbar);
                    appSettings.disableBackButtonTooltip();
                } else if (appSettings.getLanguageSelectorComebackTooltip() >= 0) {
                    appSettings.incLanguageSelectorComebackTooltip();
                } else {
                    appSettings.disableBackButtonTooltip();
                }

            }
        });
    }
}
