package com.talkao.premium.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.appgroup.premium.launcher.PremiumActivityLauncherBuilder;

/**
 * Configures one premium panel (the app's icon, name and an optional description) and makes
 * builders of launchers that open it.
 */
public abstract class PremiumPanelLauncher<T extends PremiumPanelLauncher<T>> {
    @DrawableRes
    private int appIcon;
    @StringRes
    private int appName;
    protected String description;

    protected abstract Class<? extends Activity> getPanelClass();

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T appIcon(@DrawableRes int appIcon) {
        this.appIcon = appIcon;
        return self();
    }

    public T appName(@StringRes int appName) {
        this.appName = appName;
        return self();
    }

    /**
     * The prefix of the panel's analytics events; this build records no analytics.
     */
    public T appPrefix(String appPrefix) {
        return self();
    }

    public PremiumActivityLauncherBuilder newBuilder() {
        return new PremiumActivityLauncherBuilder() {
            @Override
            protected Intent createIntent(Context context) {
                return new Intent(context, getPanelClass())
                        .putExtra(PremiumPanelActivity.EXTRA_APP_ICON, appIcon)
                        .putExtra(PremiumPanelActivity.EXTRA_APP_NAME, appName)
                        .putExtra(PremiumPanelActivity.EXTRA_DESCRIPTION, description);
            }
        };
    }
}
