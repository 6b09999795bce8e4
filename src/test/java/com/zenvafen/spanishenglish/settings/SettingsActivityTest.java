/*
 * Drives SettingsActivity through its list rows and the CustomDialog it opens. The @Before method
 * builds the screen and idles the main looper. row finds a laid-out list item by its text, tap
 * clicks and then idles, and dialog returns the open CustomDialog's view. The tests check that the
 * auto-speak switch and the font size survive a new screen, and that deleting translations keeps
 * the history on cancel and empties it on confirm. A premium user's manage banner starts a VIEW
 * intent whose data mentions subscriptions.
 */
package com.zenvafen.spanishenglish.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvafen.dialogs.CustomDialog;
import com.zenvafen.spanishenglish.App;
import com.zenvafen.spanishenglish.AppSettings;
import com.zenvafen.spanishenglish.Database.DatabaseManager;
import com.zenvafen.spanishenglish.Database.FromResult;
import com.zenvafen.spanishenglish.Database.ToResult;
import com.zenvafen.spanishenglish.R;
import com.zenvafen.spanishenglish.premium.PremiumHelperImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Replaced whenever a test calls openSettings again; the helpers read controller.get(), so
     * they always act on the newest screen.
     */
    private ActivityController<SettingsActivity> controller;

    @Before
    public void openSettings() {
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Runs posted work so the list rows exist before any test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row whose main text is the given string resource. */
    private View row(int text) {
        SettingsActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.mal_recyclerview);
        // Only rows the RecyclerView has currently laid out are children, so a row scrolled out of
        // view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rowText = list.getChildAt(i).findViewById(R.id.mal_item_text);
            // Rows without a mal_item_text view are skipped instead of failing the search.
            if (rowText != null && activity.getString(text).contentEquals(rowText.getText()))
                return list.getChildAt(i);
        }
        throw new AssertionError("no row " + activity.getString(text));
    }

    private void tap(View view) {
        view.performClick();
        // Idling after the click lets the dialog show and any posted effect of the click run
        // before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The open CustomDialog's view. */
    private View dialog() {
        // Returns the first CustomDialog among the fragments; other fragments are passed over.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments())
            if (fragment instanceof CustomDialog)
                return fragment.requireView();
        throw new AssertionError("no dialog");
    }

    @Test
    public void autoSpeakSwitchAndFontSizeAreKeptAcrossReopening() {
        AppSettings settings = new AppSettings(App.getInstance());
        assertFalse(settings.isEnableAutoSpeakAfterTextTranslation());
        SwitchCompat autoSpeak = row(R.string.setting_always_speak_translation).findViewById(R.id.mal_item_switch);
        assertFalse(autoSpeak.isChecked());

        tap(row(R.string.setting_always_speak_translation));
        assertTrue(autoSpeak.isChecked());
        assertTrue(settings.isEnableAutoSpeakAfterTextTranslation());

        tap(row(R.string.text_size));
        RadioGroup sizes = dialog().findViewById(R.id.custom_dialog_titles);
        // Index 1 being checked shows the default font size index is 1. Checking index 0 and
        // confirming must then store 0.
        assertTrue(((RadioButton) sizes.getChildAt(1)).isChecked());
        ((RadioButton) sizes.getChildAt(0)).setChecked(true);
        tap(dialog().findViewById(R.id.custom_dialog_positive));
        assertEquals(0, settings.getFontSizeIndex());

        // A new screen reads both values back.
        controller.pause().stop().destroy();
        // Reopening builds a new screen from AppSettings, so both checks below read the stored
        // values rather than the old views.
        openSettings();
        assertTrue(((SwitchCompat) row(R.string.setting_always_speak_translation).findViewById(R.id.mal_item_switch)).isChecked());
        tap(row(R.string.text_size));
        RadioGroup reopened = dialog().findViewById(R.id.custom_dialog_titles);
        assertTrue(((RadioButton) reopened.getChildAt(0)).isChecked());
    }

    @Test
    public void deletingAllTranslationsEmptiesTheHistory() {
        FromResult fromResult = new FromResult();
        fromResult.setLanguageCode("en");
        fromResult.setText("Good morning");
        ToResult toResult = new ToResult();
        toResult.setLanguageCode("es");
        toResult.setText("Buenos días");
        DatabaseManager.getInstance().insertTranslation(fromResult, toResult);
        assertEquals(1, DatabaseManager.getInstance().getTranslationResultCount());

        tap(row(R.string.delete_traductions));
        // Cancelling leaves the one stored translation in place, and the count stays 1.
        tap(dialog().findViewById(R.id.custom_dialog_negative));
        assertEquals(1, DatabaseManager.getInstance().getTranslationResultCount());

        tap(row(R.string.delete_traductions));
        tap(dialog().findViewById(R.id.custom_dialog_positive));
        assertEquals(0, DatabaseManager.getInstance().getTranslationResultCount());
    }

    @Test
    public void premiumUserManagesTheSubscriptionFromTheBanner() {
        assertEquals(View.GONE, controller.get().findViewById(R.id.fragment_setting_banner_manageSuscription).getVisibility());
        // The banner's visibility is read when the screen is built, so the screen is reopened
        // after the user becomes premium.
        new PremiumHelperImpl().setUserPremium(true);
        controller.pause().stop().destroy();
        openSettings();

        tap(controller.get().findViewById(R.id.fragment_setting_banner_manageSuscription));
        // Returns the intent the activity started when the banner was tapped.
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("subscriptions"));
    }
}
