/*
 * Runs LanguageSelectionActivity inside the full App under Robolectric, setting the network
 * country on the shadow TelephonyManager and granting coarse location before each start. After the
 * country row is clicked and the activity is torn down, a new LanguageHistory reads back what was
 * stored, so the tests check saved state rather than the activity. The US language is kept as the
 * target and as a recent language. Mexico's premium language opens the conversation panel and
 * leaves the stored target at the default.
 */
package com.zenvafen.helper.languageselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talkao.premium.view.freeAndOtherPlans.ActivityConversationPanel;
import com.zenvafen.helper.Await;
import com.zenvafen.helper.R;
import com.zenvafen.helper.languageselection.view.LanguageSelectionActivity;
import com.zenvafen.helper.translate.LanguageHelper;
import com.zenvafen.helper.translate.LanguageHistory;
import com.zenvafen.spanishenglish.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The language picker started by its intent for the target side: the row of the user's country
 * (the phone network's country) is picked, then kept as the target and among the recent languages.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionTest {

    /**
     * Taken from the running App and its component rather than built here.
     */
    private final App app = App.getInstance();
    private final LanguageHelper helper = app.getApplicationComponent().getLanguageHelper();

    private ActivityController<LanguageSelectionActivity> openPickerInCountry(String country) throws Exception {
        // The permission and the country must be set before the activity is built, because setup()
        // runs its lifecycle at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso(country);
        // TO_LANGUAGE selects the target side, which LanguageHistory returns as the second locale
        // below.
        Intent intent = new Intent(app, LanguageSelectionActivity.class)
                .putExtra(LanguageSelectionActivity.LANGUAGE_INDEX, LanguageSelectionActivity.TO_LANGUAGE);
        ActivityController<LanguageSelectionActivity> controller =
                Robolectric.buildActivity(LanguageSelectionActivity.class, intent).setup();
        // Row 0 detects the language, row 1 is the country's language once the country is known.
        Await.until(() -> countryRow(controller) != null && rowText(countryRow(controller)).contains("("));
        return controller;
    }

    private static View countryRow(ActivityController<LanguageSelectionActivity> controller) {
        RecyclerView list = controller.get().findViewById(R.id.all_language_recycler_view);
        // Null until the RecyclerView has laid out row 1, which Await keeps polling for.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        return holder == null ? null : holder.itemView;
    }

    private static String rowText(View row) {
        return ((TextView) row.findViewById(R.id.lang_name_text_view)).getText().toString();
    }

    @Test
    public void languageOfTheCountryIsPickedAndKept() throws Exception {
        ActivityController<LanguageSelectionActivity> controller = openPickerInCountry("us");
        // The premium badge is hidden on the US row, so a click selects it directly.
        assertEquals(View.GONE, countryRow(controller).findViewById(R.id.lang_premium_text_view).getVisibility());

        countryRow(controller).performClick();
        // Tearing the activity down before reading LanguageHistory makes the checks depend on what
        // was saved.
        controller.pause().stop().destroy();

        LanguageHistory history = new LanguageHistory(app, helper);
        // With null as the default, only a stored en_US can produce this code.
        assertEquals("en_US", history.getSecondExtendedLocale(false, null).getLanguageCode());
        assertEquals("en_US", history.getRecentLanguages(false).blockingFirst().get(0).getLanguageCode());

        // Opened again, the picker shows the choice among the recent languages.
        controller = openPickerInCountry("us");
        RecyclerView recent = controller.get().findViewById(R.id.recent_languages_recycler_view);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.recent_languages_card_view).getVisibility());
        // Exactly one recent language, the one chosen in the first round.
        assertEquals(1, recent.getAdapter().getItemCount());
    }

    @Test
    public void premiumLanguageIsLockedForFreeUsers() throws Exception {
        // Mexico's Spanish (es-MX) is a premium language; the free user gets the premium panel.
        ActivityController<LanguageSelectionActivity> controller = openPickerInCountry("mx");
        assertEquals(View.VISIBLE, countryRow(controller).findViewById(R.id.lang_premium_text_view).getVisibility());

        countryRow(controller).performClick();
        // Robolectric records the intent instead of starting the panel.
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ActivityConversationPanel.class.getName(), started.getComponent().getClassName());
        controller.pause().stop().destroy();

        LanguageHistory history = new LanguageHistory(app, helper);
        // With the helper's second default as fallback, the result is "es", not the locked es-MX,
        // so the locked choice was not stored.
        assertEquals("es", history.getSecondExtendedLocale(false, helper.getSecondDefaultLanguage()).getLanguageCode());
        // Recent languages stay empty, so the locked row was never recorded.
        assertTrue(history.getRecentLanguages(false).blockingFirst().isEmpty());
    }
}
