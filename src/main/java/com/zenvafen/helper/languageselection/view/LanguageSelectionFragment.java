/*
 * A Mosby MVP fragment that shows a "from" and a "to" language slot, a horizontal list of recent
 * languages and a vertical list of all languages. Every tap is forwarded to
 * LanguageSelectionPresenter, which drives the screen back through the LanguageSelectionView
 * methods here. onCreateView checks and caches the arguments written by create, and
 * onActivityCreated then starts the presenter with the language index and voice-to-voice flag.
 * Methods that use mAllLanguagesAdapter need initAllLanguagesAdapter to have run first. Changes of
 * the active slot, the end of a search and the end of selection go to the host activity through
 * LanguageSelectionFragmentListener. Coarse location for the geo-detected language is requested
 * through the PermissionsDispatcher-generated LanguageSelectionFragmentPermissionsDispatcher.
 */
package com.zenvafen.helper.languageselection.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.zenvafen.helper.R;
import com.zenvafen.helper.R2;
import com.zenvafen.helper.languageselection.LanguageSelectionInjector;
import com.zenvafen.helper.languageselection.presenter.LanguageSelectionPresenter;
import com.zenvafen.helper.languageselection.view.adapter.AllLanguagesAdapter;
import com.zenvafen.helper.languageselection.view.adapter.RecentLanguageAdapter;
import com.zenvafen.helper.translate.ExtendedLocale;
import com.zenvafen.helper.utils.ViewUtils;

import io.reactivex.Observable;

import java.util.LinkedList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import timber.log.Timber;

@RuntimePermissions
public class LanguageSelectionFragment extends MvpFragment<LanguageSelectionView, LanguageSelectionPresenter> implements
        LanguageSelectionView, AllLanguagesAdapter.Listener {

    /**
     * create writes all three keys, and onCreateView throws IllegalArgumentException unless each
     * of them is present.
     */
    private static final String LANGUAGE_INDEX = "LANGUAGE_INDEX";
    private static final String IN_VOICE_TO_VOICE = "IN_VOICE_TO_VOICE";
    private static final String SHOW_SECOND_LANGUAGE = "SHOW_SECOND_LANGUAGE";
    public static final String TAG = "LanguageSelectionFragment";

    /**
     * Copies of the arguments taken in onCreateView; mInVoiceToVoie is handed to each
     * AllLanguagesAdapter built in initAllLanguagesAdapter.
     */
    private boolean mInVoiceToVoie;
    private int mLanguageIndex;
    private boolean mShowSecondLanguage;

    @BindView(R2.id.all_language_recycler_view)
    RecyclerView allLanguageRecyclerView;
    private AllLanguagesAdapter mAllLanguagesAdapter;

    @BindView(R2.id.recent_languages_card_view)
    CardView recentLanguagesCardView;
    private RecentLanguageAdapter recentLanguageAdapter;
    @BindView(R2.id.recent_languages_recycler_view)
    RecyclerView recentLanguagesRecyclerView;
    @BindView(R2.id.swap_image_view)
    ImageView swapImageView;
    @BindView(R2.id.from_flag_image_view)
    ImageView fromFlagImageView;
    @BindView(R2.id.from_language_indicator)
    RelativeLayout fromLanguageIndicator;
    @BindView(R2.id.from_language_layout)
    RelativeLayout fromLanguageLayout;
    @BindView(R2.id.from_language_text_view)
    TextView fromLanguageTextView;
    @BindView(R2.id.to_flag_image_view)
    ImageView toFlagImageView;
    @BindView(R2.id.to_language_indicator)
    RelativeLayout toLanguageIndicator;
    @BindView(R2.id.to_language_layout)
    RelativeLayout toLanguageLayout;
    @BindView(R2.id.to_language_text_view)
    TextView toLanguageTextView;
    @BindView(R2.id.select_second_language_layout)
    RelativeLayout selectSecondLanguageLayout;
    /**
     * Re-entry guard for playSwapAnimation; it is set when a swap starts and cleared when the
     * from-slot fade-in ends, so taps in between are ignored.
     */
    private boolean playingAnimation;

    /**
     * Host activity, cast in onAttach and cleared in onDetach; every use checks it for null first.
     */
    private LanguageSelectionFragmentListener listener;

    /**
     * Packs the three values into the arguments; for example create(1, true, false) starts on
     * index 1 in voice-to-voice mode with the second-language controls hidden.
     */
    public static LanguageSelectionFragment create(int currentLanguageIndex, boolean isVoiceToVoice, boolean showSecondLanguage) {
        Bundle args = new Bundle();
        args.putInt(LANGUAGE_INDEX, currentLanguageIndex);
        args.putBoolean(IN_VOICE_TO_VOICE, isVoiceToVoice);
        args.putBoolean(SHOW_SECOND_LANGUAGE, showSecondLanguage);
        LanguageSelectionFragment languageSelectionFragment = new LanguageSelectionFragment();
        languageSelectionFragment.setArguments(args);
        return languageSelectionFragment;
    }

    @NonNull
    @Override
    public LanguageSelectionPresenter createPresenter() {
        // The presenter comes from the application through LanguageSelectionInjector rather than
        // being constructed here.
        return ((LanguageSelectionInjector) (getActivity().getApplication())).getLanguageSelectionPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, which runs before onCreateView attaches it to the recent-languages
        // list, so the adapter is kept if only the view is recreated.
        recentLanguageAdapter = new RecentLanguageAdapter(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() is non-null here because onCreateView already rejected missing arguments.
        // Observable.just emits synchronously, so presenter.start runs before the visibility lines
        // below. A failure in start is only logged, with its cause.
        Observable.just(getArguments())
                .subscribe(arguments -> {

                    // Zips the index and the voice flag into a Pair, so params.first is the int
                    // index and params.second the flag.
                    Observable.zip(Observable.just(arguments.getInt(LANGUAGE_INDEX)),
                            Observable.just(arguments.getBoolean(IN_VOICE_TO_VOICE, false)), Pair::new)
                            .subscribe((params) -> {
                                        presenter.start(params.first, params.second);
                                    }, (error) -> {
                                Timber.e(error, "PAIR");
                            }

                            );

                }, Throwable::printStackTrace);

        // No default is given, but onCreateView has already required this key.
        boolean showSecondLanguage = getArguments().getBoolean(SHOW_SECOND_LANGUAGE);
        swapImageView.setVisibility(showSecondLanguage ? View.VISIBLE : View.GONE);
        selectSecondLanguageLayout.setVisibility(showSecondLanguage ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment's own onDestroy.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void initAllLanguagesAdapter(boolean isFrom) {
        // isFrom picks which slot the list serves; geo detection starts enabled and
        // setEnableGeoLocated can change it later.
        mAllLanguagesAdapter = new AllLanguagesAdapter(this, isFrom, mInVoiceToVoie);
        mAllLanguagesAdapter.setEnableGeoDetect(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        allLanguageRecyclerView.setLayoutManager(linearLayoutManager);
        allLanguageRecyclerView.setAdapter(mAllLanguagesAdapter);
        allLanguageRecyclerView.setNestedScrollingEnabled(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // All three keys must be present; a fragment built without create fails here before any
        // view exists.
        if (args == null
                || !args.containsKey(LANGUAGE_INDEX)
                || !args.containsKey(IN_VOICE_TO_VOICE)
                || !args.containsKey(SHOW_SECOND_LANGUAGE)) {
            throw new IllegalArgumentException("No ha indicado los par\u00e1metros necesarios. Llame al" +
                    " m\u00e9todo create(int, boolean, boolean)");
        }
        mLanguageIndex = args.getInt(LANGUAGE_INDEX);
        mInVoiceToVoie = args.getBoolean(IN_VOICE_TO_VOICE);
        mShowSecondLanguage = args.getBoolean(SHOW_SECOND_LANGUAGE);

        View view = inflater.inflate(R.layout.fragment_generic_language_selection, container, false);
        ButterKnife.bind(this, view);

        // Slot and swap taps change nothing locally; the presenter answers through
        // showFromLanguage, showToLanguage or playSwapAnimation.
        fromLanguageLayout.setOnClickListener((v) -> {
            presenter.onClickedFromLanguage();
        });

        toLanguageLayout.setOnClickListener((v) -> {
            presenter.onClickedToLanguage();
        });

        swapImageView.setOnClickListener((v) -> {
            presenter.onClickedSwapLanguages();
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recentLanguagesRecyclerView.setLayoutManager(linearLayoutManager);
        recentLanguagesRecyclerView.setAdapter(recentLanguageAdapter);
        recentLanguagesRecyclerView.setNestedScrollingEnabled(false);


        // Snapping to START leaves the horizontal list resting with an item aligned to its start
        // edge.
        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(recentLanguagesRecyclerView);

        return view;
    }

    @Override
    public void askForLocalizedLanguage() {
        // The generated dispatcher checks ACCESS_COARSE_LOCATION; if it is granted it calls
        // onLocationPermissionGranted, otherwise it requests it and the answer comes back through
        // onRequestPermissionsResult.
        LanguageSelectionFragmentPermissionsDispatcher.onLocationPermissionGrantedWithPermissionCheck(LanguageSelectionFragment.this);
    }

    @Override
    public void updateLocalizedLanguage(boolean show, String name, int flagId) {
        mAllLanguagesAdapter.setGeoData(show, name, flagId);
    }

    /**
     * Package-private rather than private because the generated dispatcher in this package calls
     * it.
     */
    @NeedsPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
    void onLocationPermissionGranted() {
        Timber.i("Concedido permiso de localizacion");
        presenter.onLocationPermissionGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the request code and grant results are passed on; the dispatcher decides from them
        // whether to call the granted or denied method.
        LanguageSelectionFragmentPermissionsDispatcher.onRequestPermissionsResult(LanguageSelectionFragment.this, requestCode, grantResults);
    }

    @OnPermissionDenied(android.Manifest.permission.ACCESS_COARSE_LOCATION)
    void showDeniedPermission() {
        Timber.w("Rechazado permiso de localizacion");
        presenter.onLocationPermissionDenied();
        //App cannot detect location
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.listener = (LanguageSelectionFragmentListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void showFromLanguage() {
        // The active slot's indicator slides to 0 and the other moves 100 pixels down, both over
        // 300 ms.
        toLanguageIndicator.animate().translationY(100.0f).setDuration(300).setInterpolator(new FastOutSlowInInterpolator()).start();
        fromLanguageIndicator.animate().translationY(0.0f).setDuration(300).setInterpolator(new FastOutSlowInInterpolator()).start();
        fromLanguageTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
        fromLanguageTextView.setTypeface(null, Typeface.BOLD);
        toLanguageTextView.setTextColor(getResources().getColor(R.color.black));
        toLanguageTextView.setTypeface(null, Typeface.NORMAL);
    }

    @Override
    public void showToLanguage() {
        fromLanguageIndicator.animate().translationY(100.0f).setDuration(300).setInterpolator(new FastOutSlowInInterpolator()).start();
        toLanguageIndicator.animate().translationY(0.0f).setDuration(300).setInterpolator(new FastOutSlowInInterpolator()).start();

        // Here the text styling goes through runOnUiThread, so it is skipped when the fragment has
        // no activity.
        runOnUiThread(() -> {
            toLanguageTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
            toLanguageTextView.setTypeface(null, Typeface.BOLD);
            fromLanguageTextView.setTextColor(getResources().getColor(R.color.black));
            fromLanguageTextView.setTypeface(null, Typeface.NORMAL);
        });
    }

    @Override
    public void showAllLanguages(List<ExtendedLocale> languages) {
        // Auto entries are filtered out, for example [auto, English, French] becomes [English,
        // French]; the adapter's auto-detect row is controlled separately by setEnableAutoDetect.
        List<ExtendedLocale> cleanLanguages = new LinkedList<>();
        for (ExtendedLocale locale : languages) {
            if (!locale.isAuto()) {
                cleanLanguages.add(locale);
            }
        }
        mAllLanguagesAdapter.setLocales(cleanLanguages);
        allLanguageRecyclerView.scrollTo(0, 0);
    }

    @Override
    public void updateRecentLanguages(List<ExtendedLocale> locales) {
        // Updating the recent list also makes its card visible again after hideRecentLanguages.
        recentLanguagesCardView.setVisibility(View.VISIBLE);
        recentLanguageAdapter.setExtendedLocales(locales);
        recentLanguagesRecyclerView.scrollToPosition(0);
    }

    @Override
    public void setEnableAutoDetect(boolean enable) {
        mAllLanguagesAdapter.setEnableAutoDetect(enable);
    }

    @Override
    public void setEnableGeoLocated(boolean enable) {
        mAllLanguagesAdapter.setEnableGeoDetect(enable);
    }

    @Override
    public void showRecentLanguages() {
        recentLanguagesCardView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRecentLanguages() {
        recentLanguagesCardView.setVisibility(View.GONE);
    }

    @Override
    public void searchLanguage(String query) {
        // Called from the activity's TextWatcher on every text change, including the empty string
        // written when a search is cleared.
        presenter.onSearchedLanguages(query);
    }

    @Override
    public void selectLanguage(ExtendedLocale extendedLocale) {
        presenter.onSelectedLanguage(extendedLocale);
    }

    @Override
    public void onAutoDetectClick() {
        presenter.onSelectedAuto();
    }

    /**
     * Taps on a language row lead to the same presenter call as selectLanguage.
     */
    @Override
    public void onExtendedLocaleClick(ExtendedLocale extendedLocale) {
        presenter.onSelectedLanguage(extendedLocale);
    }

    @Override
    public void onGeoDetectClick() {
        presenter.onSelectedGeo();
    }

    @Override
    public void updateFromLanguage(ExtendedLocale ext, boolean sendEvent, boolean updateAdapter) {
        // A null locale leaves the slot as it is, but the listener is still told when sendEvent is
        // true, so the activity can retitle the toolbar.
        if (ext != null) {
            fromFlagImageView.setImageResource(ext.getFlagId());
            fromLanguageTextView.setText(ext.getDisplayLanguage());
            if (updateAdapter) {
                updateFromOrToLanguage(ext);
            }
        }
        if (listener != null && sendEvent) {
            listener.onSelectedFromLanguage();
        }
    }

    @Override
    public void updateToLanguage(ExtendedLocale ext, boolean sendEvent, boolean updateAdapter) {
        if (ext != null) {
            toFlagImageView.setImageResource(ext.getFlagId());
            toLanguageTextView.setText(ext.getDisplayLanguage());
            if (updateAdapter) {
                updateFromOrToLanguage(ext);
            }
        }
        if (listener != null && sendEvent) {
            listener.onSelectedToLanguage();
        }
    }

    /**
     * Marks the locale in the all-languages list and scrolls only when that row is off screen.
     * Example: index 40 with rows 10 to 25 fully visible gives 25 < 40, so row 40 is scrolled to
     * the top; index 5 gives 10 > 5, so it also scrolls. Auto keeps index at -1, and so does any
     * negative result from setSelectedLocale, so neither scrolls.
     */
    private void updateFromOrToLanguage(@NonNull ExtendedLocale ext) {
        int index = -1;
        if (ext.isAuto()) {
            mAllLanguagesAdapter.setSelectedAuto();
        } else {
            index = mAllLanguagesAdapter.setSelectedLocale(ext);
        }

        if (index >= 0) {
            LinearLayoutManager linearLayoutManager =
                    (LinearLayoutManager) allLanguageRecyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // -1 means no row is laid out, and in that case no scroll is made.
                if (firstVisibleItemPosition != -1 && firstVisibleItemPosition > index) {
                    linearLayoutManager.scrollToPositionWithOffset(index, 0);
                } else {
                    int lastCompletelyVisibleItemPosition =
                            linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastCompletelyVisibleItemPosition != -1 && lastCompletelyVisibleItemPosition < index) {
                        linearLayoutManager.scrollToPositionWithOffset(index, 0);
                    }
                }
            }
        }
    }

    @Override
    public void finishSearch() {
        if (listener != null) listener.finishSearch();
    }

    @Override
    public void finishLanguageSelection() {
        if (listener != null) {
            listener.finishLanguageSelection();
        }
    }

    @Override
    public void playSwapAnimation() {
        if (playingAnimation) return;
        playingAnimation = true;
        playRotateSwapAnimation();
        // Sequence: the swap icon flips, both slots fade out, and when the to-slot's fade-out ends
        // the presenter swaps the languages while they are hidden, then both fade back in; the
        // guard is cleared when the from-slot's fade-in ends.
        Runnable onFinishedAnimation = new Runnable() {
            @Override
            public void run() {
                playingAnimation = false;
            }
        };
        playFadeOutAnimation(new Runnable() {
            @Override
            public void run() {
                presenter.onSwappedLanguages();
                playFadeIn(onFinishedAnimation);
            }
        });
    }

    @Override
    public void youCantSelectAuto() {
        Toast.makeText(getActivity(), getString(R.string.select_autodetect), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void goPremium() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The premium banner needs a live activity, so nothing is shown while the fragment is
            // detached.
            LanguageSelectionFragment.this.presenter.showPremiumBanner(activity);
        }
    }

    @Override
    public void showTooltipForBackButton(Toolbar toolbar) {

        // Finds the navigation button by scanning the toolbar's children for an ImageButton whose
        // drawable is the same object as the navigation icon, compared by reference, and shows the
        // tooltip on each match.
        int childCount = toolbar.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof ImageButton) {
                ImageButton imageButton = (ImageButton) view;
                Drawable drawable = imageButton.getDrawable();
                Drawable navigationIcon = toolbar.getNavigationIcon();
                if (drawable == navigationIcon) {
                    ViewUtils.showTooltip(getContext(), imageButton, R.string.click_to_return, Gravity.BOTTOM, null);
                }
            }
        }

    }

    private void playRotateSwapAnimation() {
        swapImageView.animate().rotationYBy(180).setDuration(250).start();
    }

    private void playFadeOutAnimation(final Runnable onFinishedAnimation) {
        // Only the to-slot's fade-out has a listener, so the swap callback is keyed to that
        // animation alone.
        Animation fadeOutMoveLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_move_left);
        fadeOutMoveLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onFinishedAnimation.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation fadeOutMoveRight = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_move_right);
        fromLanguageLayout.startAnimation(fadeOutMoveRight);
        toLanguageLayout.startAnimation(fadeOutMoveLeft);
    }

    private void playFadeIn(final Runnable onFinishedAnimation) {
        Animation fadeInMoveLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_move_left);
        // Only the from-slot's fade-in has a listener, so the guard is cleared when that animation
        // ends.
        fadeInMoveLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onFinishedAnimation.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation fadeInMoveRight = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_move_right);
        fromLanguageLayout.setAnimation(fadeInMoveLeft);
        toLanguageLayout.setAnimation(fadeInMoveRight);
        fromLanguageLayout.setVisibility(View.VISIBLE);
        toLanguageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        // When the fragment has no activity the runnable is dropped rather than queued.
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * Implemented by the host activity; the fragment calls it when the active slot changes, when a
     * search should close and when selection is finished.
     */
    public interface LanguageSelectionFragmentListener {

        void onSelectedFromLanguage();

        void onSelectedToLanguage();

        void finishSearch();

        void finishLanguageSelection();
    }
}
