/*
 * Stand-in for Google Mobile Ads' NativeExpressAdView (play-services-ads, not served): an empty
 * view, as no ad is ever filled.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void destroy() {
    }
}
