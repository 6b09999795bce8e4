package com.appgroup.premium.visual;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * One row of a premium panel's list of benefits: its text and its icon.
 */
public class PremiumDetailBinding {
    @StringRes
    private final int text;
    @DrawableRes
    private final int icon;

    public PremiumDetailBinding(@StringRes int text, @DrawableRes int icon) {
        this.text = text;
        this.icon = icon;
    }

    @StringRes
    public int getText() {
        return text;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }
}
