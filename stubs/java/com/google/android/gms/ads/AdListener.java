/*
 * Stand-in for Google Mobile Ads' AdListener (play-services-ads, not served): the callbacks of an
 * ad. With no ad service, only onAdFailedToLoad is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
