package com.appgroup.premium;

/**
 * A subscription product and how many days before its expiry the user is reminded of it.
 */
public class SubscriptionInfo {
    private final String productId;
    private final int daysPreExpiration;

    public SubscriptionInfo(String productId, int daysPreExpiration) {
        this.productId = productId;
        this.daysPreExpiration = daysPreExpiration;
    }

    public String getProductId() {
        return productId;
    }

    public int getDaysPreExpiration() {
        return daysPreExpiration;
    }
}
