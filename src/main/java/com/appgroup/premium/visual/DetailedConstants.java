package com.appgroup.premium.visual;

import androidx.annotation.LayoutRes;

/**
 * How the premium panels draw their rows.
 */
public interface DetailedConstants {
    @LayoutRes
    int getDetailLayout();

    @LayoutRes
    int getPlanLayout();
}
