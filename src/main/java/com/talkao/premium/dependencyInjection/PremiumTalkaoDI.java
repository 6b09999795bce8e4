/*
 * Holds one ConversationPanelVMFactory and writes it into the panels' fields through their
 * generated members injectors. Both panels receive the same factory instance, so their view models
 * are built from the same helper, billing and details.
 */
package com.talkao.premium.dependencyInjection;

import com.talkao.premium.view.ConversationPanelVMFactory;
import com.talkao.premium.view.freeAndOtherPlans.ActivityConversationPanel;
import com.talkao.premium.view.freeAndOtherPlans.ActivityConversationPanel_MembersInjector;
import com.talkao.premium.view.limitedOffer.ActivityLimitedOffer;
import com.talkao.premium.view.limitedOffer.ActivityLimitedOffer_MembersInjector;

/**
 * Injects the premium panels. The application hands it out through {@link Provider}; each panel
 * asks its application for it in onCreate.
 */
public class PremiumTalkaoDI {

    public interface Provider {
        PremiumTalkaoDI getPremiumTalkaoDI();
    }

    private final ConversationPanelVMFactory conversationPanelVMFactory;

    public PremiumTalkaoDI(ConversationPanelVMFactory conversationPanelVMFactory) {
        this.conversationPanelVMFactory = conversationPanelVMFactory;
    }

    /**
     * This must run before the panel reads its factory field, which is why
     * PremiumPanelActivity.onCreate calls inject first.
     */
    public void inject(ActivityConversationPanel activityConversationPanel) {
        ActivityConversationPanel_MembersInjector.injectConversationPanelVMFactory(activityConversationPanel, conversationPanelVMFactory);
    }

    public void inject(ActivityLimitedOffer activityLimitedOffer) {
        // The limited offer panel's field is filled through injectPremiumTalkaoPanelFactory, yet
        // it receives this same factory.
        ActivityLimitedOffer_MembersInjector.injectPremiumTalkaoPanelFactory(activityLimitedOffer, conversationPanelVMFactory);
    }
}
