/*
 * Fills the hooks of PremiumPanelActivity for the limited offer. inject lets the DI component set
 * premiumTalkaoPanelFactory, and getVMFactory returns that field. getDetails takes the
 * limited-offer details from viewModel. getPlans pairs a single plan label with the helper's
 * limited-offer subscription.
 */
package com.talkao.premium.view.limitedOffer;

import androidx.core.util.Pair;

import com.appgroup.premium.PremiumHelper;
import com.appgroup.premium.SubscriptionInfo;
import com.appgroup.premium.visual.PremiumDetails;
import com.talkao.premium.dependencyInjection.PremiumTalkaoDI;
import com.talkao.premium.view.ConversationPanelVMFactory;
import com.talkao.premium.view.PremiumPanelActivity;
import com.zenvafen.spanishenglish.R;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The premium panel with the limited offer, its one plan.
 */
public class ActivityLimitedOffer extends PremiumPanelActivity {

    @Inject
    ConversationPanelVMFactory premiumTalkaoPanelFactory;

    @Override
    protected void inject(PremiumTalkaoDI premiumTalkaoDI) {
        // This must run before getVMFactory is used, because the field stays null until the
        // component fills it.
        premiumTalkaoDI.inject(this);
    }

    @Override
    protected ConversationPanelVMFactory getVMFactory() {
        return premiumTalkaoPanelFactory;
    }

    @Override
    protected PremiumDetails getDetails() {
        return viewModel.getLimitedOfferDetails();
    }

    @Override
    protected List<Pair<Integer, SubscriptionInfo>> getPlans(PremiumHelper premiumHelper) {
        // singletonList is immutable, so callers get exactly one plan and cannot add to the list.
        return Collections.singletonList(
                Pair.create(R.string.lib_premium_plan_limited_offer, premiumHelper.getSubscriptionLimitedOffer()));
    }
}
