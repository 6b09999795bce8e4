/*
 * A launcher that names ActivityLimitedOffer as its panel and adds one setter for the description.
 */
package com.talkao.premium.view.limitedOffer;

import android.app.Activity;

import com.talkao.premium.view.PremiumPanelLauncher;

public class LimitedOfferPanelLauncher extends PremiumPanelLauncher<LimitedOfferPanelLauncher> {

    /**
     * Stores the text in the inherited description field and returns this, so calls can be
     * chained.
     */
    public LimitedOfferPanelLauncher primaryDescription(String primaryDescription) {
        this.description = primaryDescription;
        return this;
    }

    @Override
    protected Class<? extends Activity> getPanelClass() {
        return ActivityLimitedOffer.class;
    }
}
