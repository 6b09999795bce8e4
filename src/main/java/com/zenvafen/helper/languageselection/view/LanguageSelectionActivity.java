/*
 * Hosts LanguageSelectionFragment inside a screen with a toolbar and a collapsible search field,
 * and is opened for a result by one of two static launchers that pass the language index,
 * voice-to-voice flag and show-second-language flag as intent extras. onCreate wires the toolbar
 * and search widgets, reads those extras, places a fragment built from them, and only then runs
 * injection. Text typed into the search field goes to the fragment's searchLanguage. The fragment
 * calls back through LanguageSelectionFragmentListener to retitle the toolbar, close the search or
 * finish. Back first collapses an open search, and only with the search closed does it set
 * RESULT_OK and leave.
 */
package com.zenvafen.helper.languageselection.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.zenvafen.helper.FragmentHelper;
import com.zenvafen.helper.R;
import com.zenvafen.helper.R2;
import com.zenvafen.helper.languageselection.LanguageSelectionInjector;

import timber.log.Timber;

public class LanguageSelectionActivity extends AppCompatActivity implements LanguageSelectionFragment.LanguageSelectionFragmentListener {

    /**
     * Extra keys read back in onCreate; the fragment has its own private argument keys with the
     * same string values.
     */
    public static final String LANGUAGE_INDEX = "LANGUAGE_INDEX";
    public static final String IN_VOICE_TO_VOICE = "IN_VOICE_TO_VOICE";
    public static final String SHOW_SECOND_LANGUAGE = "SHOW_SECOND_LANGUAGE";
    /**
     * FROM_LANGUAGE is also the fallback index when the LANGUAGE_INDEX extra is absent.
     */
    public static final int FROM_LANGUAGE = 0;
    public static final int TO_LANGUAGE = 1;
    /**
     * Used only by the Activity launcher; the Fragment launcher takes the caller's request code so
     * the result reaches that fragment.
     */
    public static final int REQUEST_CODE = 99;
    @BindView(R2.id.clear_search_language_image_view)
    ImageView clearSearchLanguageImageView;
    @BindView(R2.id.search_language_edit_text)
    MaterialEditText searchLanguageEditText;
    @BindView(R2.id.search_language_layout)
    RelativeLayout searchLanguageLayout;
    @BindView(R2.id.search_language_image_view)
    ImageView searchLanguageImageView;
    @BindView(R2.id.toolbar)
    Toolbar toolbar;

    LanguageSelectionFragment languageSelectionFragment;

    /**
     * Starts this screen from a fragment, so the result is delivered to currentFragment; the
     * fragment must be attached, since its context and activity are used.
     */
    public static void showLanguageSelection(Fragment currentFragment, int currentLanguageIndex, boolean isVoiceToVoice,
                                             boolean showSecondLanguage, int requestCode) {
        Intent intent = new Intent(currentFragment.getContext(), LanguageSelectionActivity.class);
        intent.putExtra(LANGUAGE_INDEX, currentLanguageIndex);
        intent.putExtra(IN_VOICE_TO_VOICE, isVoiceToVoice);
        intent.putExtra(SHOW_SECOND_LANGUAGE, showSecondLanguage);
        currentFragment.startActivityForResult(intent, requestCode);
        // Set right after starting so the fade applies to this launch transition.
        currentFragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public static void showLanguageSelection(Activity parentActivity, int currentLanguageIndex, boolean isVoiceToVoice, boolean showSecondLanguage) {
        Intent intent = new Intent(parentActivity, LanguageSelectionActivity.class);
        intent.putExtra(LANGUAGE_INDEX, currentLanguageIndex);
        intent.putExtra(IN_VOICE_TO_VOICE, isVoiceToVoice);
        intent.putExtra(SHOW_SECOND_LANGUAGE, showSecondLanguage);
        parentActivity.startActivityForResult(intent, REQUEST_CODE);
        parentActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate and before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        // The bound views are null until this bind, so every listener below must be set after it.
        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener((item) -> {
            onBackPressed();
        });
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        // Opening the search swaps the icon for the search layout, focuses the field and asks for
        // the keyboard; SHOW_IMPLICIT marks the request as implicit rather than user-forced.
        searchLanguageImageView.setOnClickListener((view) -> {
            searchLanguageImageView.setVisibility(View.GONE);
            searchLanguageLayout.setVisibility(View.VISIBLE);
            searchLanguageEditText.requestFocus();
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(searchLanguageEditText, InputMethodManager.SHOW_IMPLICIT);
        });

        // With an empty field the clear button acts as back, which closes the open search;
        // otherwise it clears the text, which fires afterTextChanged with an empty query.
        clearSearchLanguageImageView.setOnClickListener((view) -> {
            if (searchLanguageEditText.getText().toString().isEmpty()) {
                onBackPressed();
            } else {
                searchLanguageEditText.setText("");
            }
        });

        searchLanguageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text changes are dropped while the fragment is null or not attached.
                if (languageSelectionFragment != null && languageSelectionFragment.isAdded()) {
                    languageSelectionFragment.searchLanguage(s.toString());
                }
            }
        });

        Intent intent = getIntent();
        int currentLanguageIndex = intent.getIntExtra(LANGUAGE_INDEX, FROM_LANGUAGE);
        Timber.d("language index: %d", currentLanguageIndex);
        boolean isVoiceToVoice = intent.getBooleanExtra(IN_VOICE_TO_VOICE, false);
        // Defaults to true here and in onSelectedFromLanguage, so both pick the same title when
        // the extra is missing.
        boolean showSecondLanguage = intent.getBooleanExtra(SHOW_SECOND_LANGUAGE, true);

        toolbar.setTitle(showSecondLanguage ? R.string.translate_from : R.string.v2v_select_your_language);

        languageSelectionFragment = LanguageSelectionFragment.create(currentLanguageIndex, isVoiceToVoice, showSecondLanguage);
        FragmentHelper.FragmentHelperBuilder.create(LanguageSelectionActivity.this)
                .layout(R.id.language_selection_fragment_root)
                .fragment(languageSelectionFragment)
                .tag(LanguageSelectionFragment.TAG)
                .replace();

        injectDependency();
    }

    @Override
    public void onBackPressed() {
        // Two-step back: with the search open, the first press only calls finishSearch and a
        // second press sets RESULT_OK with no data and closes the screen.
        if (searchLanguageLayout.getVisibility() == View.VISIBLE) {
            finishSearch();
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void onSelectedFromLanguage() {
        // Reads the flag from the intent again instead of keeping it in a field.
        boolean showSecondLanguage = getIntent().getBooleanExtra(SHOW_SECOND_LANGUAGE, true);
        toolbar.setTitle(showSecondLanguage ? R.string.translate_from : R.string.v2v_select_your_language);
        searchLanguageEditText.setHint(showSecondLanguage ? R.string.translate_from_dots : R.string.v2v_select_your_language_dots);

        // The presenter can still be null here, so the tooltip is skipped in that case; the
        // toolbar is passed as the tooltip anchor.
        if (languageSelectionFragment != null && languageSelectionFragment.getPresenter() != null) {
            languageSelectionFragment.getPresenter().showBackButtonTooltip(toolbar);
        }
    }

    @Override
    public void onSelectedToLanguage() {
        toolbar.setTitle(R.string.translate_to);
        searchLanguageEditText.setHint(R.string.translate_to_dots);

        if (languageSelectionFragment != null && languageSelectionFragment.getPresenter() != null) {
            languageSelectionFragment.getPresenter().showBackButtonTooltip(toolbar);
        }
    }

    @Override
    public void finishSearch() {
        searchLanguageImageView.setVisibility(View.VISIBLE);
        searchLanguageLayout.setVisibility(View.GONE);
        searchLanguageEditText.setText("");
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the search field's window token.
        inputMethodManager.hideSoftInputFromWindow(searchLanguageEditText.getWindowToken(), 0);
    }

    @Override
    public void finishLanguageSelection() {
        onBackPressed();
    }

    /**
     * The application object must implement LanguageSelectionInjector, otherwise this cast throws
     * ClassCastException.
     */
    private void injectDependency() {
        ((LanguageSelectionInjector) getApplication()).inject(this);
    }
}
