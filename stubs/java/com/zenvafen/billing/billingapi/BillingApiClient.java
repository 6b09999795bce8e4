/*
 * Stand-in for the maker's billing API client, which asks Google's subscription API about a
 * purchase. The billing service is not rebuilt: this stand-in knows of no active subscription.
 */
package com.zenvafen.billing.billingapi;

import com.zenvafen.billing.googleaccountapi.GoogleCredentials;

import io.reactivex.Maybe;

public class BillingApiClient {

    public BillingApiClient(GoogleCredentials credentials) {
    }

    /**
     * The expiry time (ms since the epoch) of the active subscription bought with this purchase
     * token; empty when there is none, which is always the answer here.
     */
    public Maybe<Long> getSubscriptionExpiryTime(String packageName, String productId, String purchaseToken) {
        return Maybe.empty();
    }
}
