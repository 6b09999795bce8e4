/*
 * Premium panel that offers the yearly trial first, then the weekly, monthly and yearly plans,
 * along with the conversation panel's benefit rows. Its factory arrives by field injection from
 * PremiumTalkaoDI, which the base onCreate triggers before it reads the factory.
 */
package com.talkao.premium.view.freeAndOtherPlans;

import androidx.core.util.Pair;

import com.appgroup.premium.PremiumHelper;
import com.appgroup.premium.SubscriptionInfo;
import com.appgroup.premium.visual.PremiumDetails;
import com.talkao.premium.dependencyInjection.PremiumTalkaoDI;
import com.talkao.premium.view.ConversationPanelVMFactory;
import com.talkao.premium.view.PremiumPanelActivity;
import com.zenvafen.spanishenglish.R;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * The premium panel with the free trial and the other plans: weekly, monthly and yearly.
 */
public class ActivityConversationPanel extends PremiumPanelActivity {

    /**
     * This field is null until inject runs; getVMFactory relies on that order.
     */
    @Inject
    ConversationPanelVMFactory conversationPanelVMFactory;

    @Override
    protected void inject(PremiumTalkaoDI premiumTalkaoDI) {
        premiumTalkaoDI.inject(this);
    }

    @Override
    protected ConversationPanelVMFactory getVMFactory() {
        return conversationPanelVMFactory;
    }

    @Override
    protected PremiumDetails getDetails() {
        // By the time the base class asks for details, viewModel is already set.
        return viewModel.getConversationPanelDetails();
    }

    @Override
    protected List<Pair<Integer, SubscriptionInfo>> getPlans(PremiumHelper premiumHelper) {
        // The list order is the order of the buttons on screen. A null plan from the helper makes
        // the base class fail when it reads the product id.
        return Arrays.asList(
                Pair.create(R.string.lib_premium_plan_yearly_trial, premiumHelper.getSubscriptionYearlyTrial()),
                Pair.create(R.string.lib_premium_plan_weekly, premiumHelper.getSubscriptionWeekly()),
                Pair.create(R.string.lib_premium_plan_monthly, premiumHelper.getSubscriptionMonthly()),
                Pair.create(R.string.lib_premium_plan_yearly, premiumHelper.getSubscriptionYearly()));
    }
}
