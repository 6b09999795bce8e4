/*
 * Checks the conversation premium panel under Robolectric. A premium helper opens the panel's
 * launcher from a host activity, the recorded intent is replayed to build the panel, and the
 * panel's app name, detail rows and plan buttons are read. Pressing the monthly plan with no
 * billing service available must show the purchase-failed toast, keep the user free and leave the
 * panel open. The nested application builds the panel's view-model factory from PremiumModule and
 * exposes it through PremiumTalkaoDI.Provider.
 */
package com.talkao.premium.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.appgroup.premium.PremiumHelper;
import com.appgroup.premium.PremiumHelperBase;
import com.talkao.premium.dependencyInjection.PremiumTalkaoDI;
import com.talkao.premium.view.freeAndOtherPlans.ActivityConversationPanel;
import com.zenvafen.spanishenglish.R;
import com.zenvafen.spanishenglish.di.app.PremiumLaunchersModule;
import com.zenvafen.spanishenglish.di.app.PremiumModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.solovyev.android.checkout.Billing;

@RunWith(RobolectricTestRunner.class)
@Config(application = PremiumPanelTest.PanelApplication.class)
public class PremiumPanelTest {

    /**
     * Joins the premium panels as the app's modules do, without the rest of the app.
     */
    public static class PanelApplication extends Application implements PremiumTalkaoDI.Provider {
        private PremiumTalkaoDI premiumTalkaoDI;

        @Override
        public void onCreate() {
            super.onCreate();
            // Runs before any PremiumModule provider is called in this application.
            PremiumHelperBase.init(this);
            PremiumModule module = new PremiumModule();
            Billing billing = new Billing(this, new Billing.DefaultConfiguration() {
                @Override
                public String getPublicKey() {
                    return "placeholder";
                }
            });
            // Built once in onCreate and returned by getPremiumTalkaoDI for every panel the test
            // starts.
            premiumTalkaoDI = new PremiumTalkaoDI(module.provideConversationPanelVMFactory(module.providesPremiumHelper(),
                    billing, module.providesDetailedConstants(), module.provideLimitedOfferDetails(), module.provideOtherPlansDetails()));
        }

        @Override
        public PremiumTalkaoDI getPremiumTalkaoDI() {
            return premiumTalkaoDI;
        }
    }

    @Test
    public void conversationPanelShowsItsDetailsAndPlansAndAFailedPurchaseLeavesTheUserFree() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The final isUserPremium check reads this helper, so a failed purchase must leave its
        // flag false.
        PremiumHelper premiumHelper = new PremiumModule().providesPremiumHelper();
        // Robolectric records the started intent instead of running the activity, so the panel is
        // built from that intent by hand.
        premiumHelper.openPremiumActivity(new PremiumLaunchersModule().provideConverstionPanelLauncherBuilder().newBuilder().build(host));
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityConversationPanel panel = Robolectric.buildActivity(ActivityConversationPanel.class, intent).setup().get();

        assertEquals(panel.getString(R.string.app_name), ((TextView) panel.findViewById(R.id.lib_premium_app_name)).getText().toString());
        LinearLayout details = panel.findViewById(R.id.lib_premium_details);
        assertEquals(5, details.getChildCount());
        assertEquals(panel.getString(R.string.lib_premium_talkao_conversation_panel_translate),
                ((TextView) details.getChildAt(0).findViewById(R.id.lib_premium_detail_text)).getText().toString());
        LinearLayout plans = panel.findViewById(R.id.lib_premium_plans);
        // Four children in the plans container, with the monthly button at index 2. The other
        // indexes are not checked.
        assertEquals(4, plans.getChildCount());
        Button monthly = (Button) plans.getChildAt(2);
        assertEquals(panel.getString(R.string.lib_premium_plan_monthly), monthly.getText().toString());

        monthly.performClick();
        // Pumps the main looper 50 times, 10 ms apart (about half a second), so the purchase
        // attempt can fail and post its toast. Unlike Await, this loop never stops early.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(panel.getString(R.string.lib_premium_purchase_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(premiumHelper.isUserPremium());
        // A failed purchase must leave the panel open.
        assertFalse(panel.isFinishing());
    }
}
