/*
 * Builds PremiumPanelViewModel from five dependencies given once at construction.
 * ViewModelProvider calls create only when no view model of the requested class is stored for the
 * owner yet, so a recreated panel keeps its earlier view model instead of getting a new one.
 */
package com.talkao.premium.view;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.appgroup.premium.PremiumHelper;
import com.appgroup.premium.visual.DetailedConstants;
import com.appgroup.premium.visual.PremiumDetails;

import org.solovyev.android.checkout.Billing;

/**
 * Makes the premium panels' view model; both panels share this factory.
 */
public class ConversationPanelVMFactory implements ViewModelProvider.Factory {
    private final PremiumHelper premiumHelper;
    private final Billing billing;
    private final DetailedConstants detailedConstants;
    private final PremiumDetails limitedOfferDetails;
    private final PremiumDetails conversationPanelDetails;

    public ConversationPanelVMFactory(PremiumHelper premiumHelper, Billing billing, DetailedConstants detailedConstants,
                                      PremiumDetails limitedOfferDetails, PremiumDetails conversationPanelDetails) {
        this.premiumHelper = premiumHelper;
        this.billing = billing;
        this.detailedConstants = detailedConstants;
        this.limitedOfferDetails = limitedOfferDetails;
        this.conversationPanelDetails = conversationPanelDetails;
    }

    /**
     * The unchecked cast holds because the branch below is taken only when T is exactly
     * PremiumPanelViewModel.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // This is an exact class match: a subclass of PremiumPanelViewModel, or any other
        // ViewModel, is not built here and ends in the exception below.
        if (modelClass == PremiumPanelViewModel.class) {
            return (T) new PremiumPanelViewModel(premiumHelper, billing, detailedConstants, limitedOfferDetails, conversationPanelDetails);
        }
        throw new IllegalArgumentException("Unknown view model " + modelClass);
    }
}
