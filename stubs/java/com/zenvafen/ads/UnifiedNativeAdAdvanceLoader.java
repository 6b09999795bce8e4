/*
 * Stand-in for the maker's native ad loader (built on Google Mobile Ads, not served). The ad
 * service is not rebuilt: no ad is ever filled, so the container it was to fill is hidden.
 */
package com.zenvafen.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class UnifiedNativeAdAdvanceLoader {

    public enum UnifiedNativeAdAdvanceType {
        APP_INSTALL_BANNER,
        APP_INSTALL
    }

    private ViewGroup container;

    private UnifiedNativeAdAdvanceLoader() {
    }

    public static UnifiedNativeAdAdvanceLoader create(Activity activity) {
        return new UnifiedNativeAdAdvanceLoader();
    }

    public UnifiedNativeAdAdvanceLoader adType(UnifiedNativeAdAdvanceType adType) {
        return this;
    }

    public UnifiedNativeAdAdvanceLoader into(ViewGroup container) {
        this.container = container;
        return this;
    }

    public UnifiedNativeAdAdvanceLoader key(String adUnitId) {
        return this;
    }

    public UnifiedNativeAdAdvanceLoader forRecyclerView(boolean forRecyclerView) {
        return this;
    }

    /**
     * The load fails with no fill.
     */
    public void loadForStaticView() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
