package com.zenvafen.spanishenglish;

import android.text.TextUtils;

import org.solovyev.android.checkout.Sku;

public class Utils {

    /**
     * A subscription has a free trial when the store gives it a trial period (ISO 8601, e.g.
     * "P7D").
     */
    public static boolean hasFreeTrial(Sku sku) {
        return !TextUtils.isEmpty(sku.freeTrialPeriod);
    }
}
