/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served). The ad
 * service is not rebuilt: initializing does nothing and no ad is ever filled.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
