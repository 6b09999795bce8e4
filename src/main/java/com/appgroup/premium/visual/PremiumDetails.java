package com.appgroup.premium.visual;

import java.util.List;

/**
 * The rows a premium panel lists, in order.
 */
public class PremiumDetails {
    private final List<PremiumDetailBinding> details;

    public PremiumDetails(List<PremiumDetailBinding> details) {
        this.details = details;
    }

    public List<PremiumDetailBinding> getDetails() {
        return details;
    }
}
