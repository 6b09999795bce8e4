/*
 * Opens SettingActivity and GoPremiumActivity directly by explicit intents and checks what each
 * does. The first test stores one translation through the DatabaseManager singleton, clicks the
 * settings row whose text is the delete string, confirms the MaterialDialog and expects an empty
 * history. The second waits for the dialog saying purchases are unavailable, then checks that the
 * purchase buttons are hidden and that a further one-month request only repeats that dialog
 * without subscribing the user.
 */
package com.zenvafen.spanishenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenvafen.helper.Await;
import com.zenvafen.spanishenglish.Database.DatabaseManager;
import com.zenvafen.spanishenglish.Database.FromResult;
import com.zenvafen.spanishenglish.Database.ToResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older screens, which nothing in the app opens, started by their intents.
 */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    @Test
    public void oldSettingsScreenClearsTheHistoryAfterConfirming() {
        FromResult fromResult = new FromResult();
        fromResult.setLanguageCode("en");
        fromResult.setText("Good night");
        ToResult toResult = new ToResult();
        toResult.setLanguageCode("es");
        toResult.setText("Buenas noches");
        DatabaseManager.getInstance().insertTranslation(fromResult, toResult);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        // Runs work posted to the main looper, so the fragment's view exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The rows are the children of the fragment root's first child; each is cast to TextView
        // below, so a non-text child there would throw.
        ViewGroup rows = (ViewGroup) ((ViewGroup) settings.fragmentSetting.getView()).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // contentEquals compares against any CharSequence, styled or not.
            if (settings.getString(R.string.delete_traductions).contentEquals(((TextView) rows.getChildAt(i)).getText()))
                rows.getChildAt(i).performClick();
        }
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.clear_history_question), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(0, DatabaseManager.getInstance().getTranslationResultCount());
    }

    @Test
    public void oldPurchaseScreenWithoutTheStoreLeavesTheUserUnsubscribed() throws InterruptedException {
        GoPremiumActivity premium = Robolectric.buildActivity(GoPremiumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoPremiumActivity.class)).setup().get();
        // The dialog appears asynchronously, so the test polls for it.
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(premium.getString(R.string.purchase_not_available), dialog.getContentView().getText().toString());
        assertEquals(View.GONE, premium.premiumButtonLayout.getVisibility());

        // A purchase asked for anyway fails in the same way.
        premium.onClickedPremiumOneMonth();
        // More than one shown dialog means a second one has appeared after the first, so
        // getLatestDialog now returns the new one.
        Await.until(() -> ShadowDialog.getShownDialogs().size() > 1);
        assertEquals(premium.getString(R.string.purchase_not_available),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertFalse(AppSettings.isSubscribed());
    }
}
