/*
 * Holds the panels' dependencies across configuration changes and hands them to
 * PremiumPanelActivity: the helper for the plans, Billing for Checkout, the row layouts and each
 * panel's benefit rows. Because the constructor is package-private, ConversationPanelVMFactory is
 * the way it is created.
 */
package com.talkao.premium.view;

import androidx.lifecycle.ViewModel;

import com.appgroup.premium.PremiumHelper;
import com.appgroup.premium.visual.DetailedConstants;
import com.appgroup.premium.visual.PremiumDetails;

import org.solovyev.android.checkout.Billing;

/**
 * What a premium panel shows and buys with.
 */
public class PremiumPanelViewModel extends ViewModel {
    private final PremiumHelper premiumHelper;
    private final Billing billing;
    private final DetailedConstants detailedConstants;
    private final PremiumDetails limitedOfferDetails;
    private final PremiumDetails conversationPanelDetails;

    PremiumPanelViewModel(PremiumHelper premiumHelper, Billing billing, DetailedConstants detailedConstants,
                          PremiumDetails limitedOfferDetails, PremiumDetails conversationPanelDetails) {
        this.premiumHelper = premiumHelper;
        this.billing = billing;
        this.detailedConstants = detailedConstants;
        this.limitedOfferDetails = limitedOfferDetails;
        this.conversationPanelDetails = conversationPanelDetails;
    }

    public PremiumHelper getPremiumHelper() {
        return premiumHelper;
    }

    public Billing getBilling() {
        return billing;
    }

    public DetailedConstants getDetailedConstants() {
        return detailedConstants;
    }

    /**
     * Each panel picks its own list of rows; ActivityConversationPanel reads the conversation
     * panel's list.
     */
    public PremiumDetails getLimitedOfferDetails() {
        return limitedOfferDetails;
    }

    public PremiumDetails getConversationPanelDetails() {
        return conversationPanelDetails;
    }

    /**
     * A purchase went through Checkout: the user is premium.
     */
    public void onPurchased() {
        // The flag is only ever set to true here; checkIfUserIsPremium may later set it back to
        // false when no active subscription is left.
        premiumHelper.setUserPremium(true);
    }
}
