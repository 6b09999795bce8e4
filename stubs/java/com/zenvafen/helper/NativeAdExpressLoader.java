/*
 * Stand-in for the maker's older native express ad loader (built on Google Mobile Ads, not
 * served). The ad service is not rebuilt: no ad is ever filled, so the container is hidden.
 */
package com.zenvafen.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.NativeExpressAdView;

public class NativeAdExpressLoader {
    private ViewGroup container;

    private NativeAdExpressLoader() {
    }

    public static NativeAdExpressLoader create(Activity activity) {
        return new NativeAdExpressLoader();
    }

    public NativeAdExpressLoader with(NativeExpressAdView adView) {
        return this;
    }

    public NativeAdExpressLoader into(ViewGroup container) {
        this.container = container;
        return this;
    }

    public NativeAdExpressLoader key(String adUnitId) {
        return this;
    }

    public NativeAdExpressLoader height(int heightDp) {
        return this;
    }

    /**
     * The load fails with no fill.
     */
    public void load() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
