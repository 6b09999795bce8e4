/*
 * Gives PremiumPanelLauncher ActivityConversationPanel as the panel class; every other launcher
 * behaviour is inherited unchanged.
 */
package com.talkao.premium.view.freeAndOtherPlans;

import android.app.Activity;

import com.talkao.premium.view.PremiumPanelLauncher;

public class ConversationPanelLauncher extends PremiumPanelLauncher<ConversationPanelLauncher> {
    @Override
    protected Class<? extends Activity> getPanelClass() {
        return ActivityConversationPanel.class;
    }
}
