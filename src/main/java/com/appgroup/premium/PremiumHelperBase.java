package com.appgroup.premium;

import android.content.Context;
import android.content.SharedPreferences;

import com.appgroup.premium.launcher.PremiumActivityLauncher;

/**
 * PremiumHelper whose premium flag is kept in SharedPreferences, so it survives restarts. The app
 * subclasses it with the subscriptions it sells. {@link #init(Context)} must run once, when the
 * application starts, before the flag is read or written.
 */
public abstract class PremiumHelperBase implements PremiumHelper {
    private static final String PREFERENCES = "premium_helper";
    private static final String KEY_USER_PREMIUM = "user_premium";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static SharedPreferences preferences() {
        if (preferences == null) {
            throw new IllegalStateException("PremiumHelperBase.init(Context) has not been called");
        }
        return preferences;
    }

    @Override
    public boolean isUserPremium() {
        return preferences().getBoolean(KEY_USER_PREMIUM, false);
    }

    @Override
    public void setUserPremium(boolean premium) {
        preferences().edit().putBoolean(KEY_USER_PREMIUM, premium).apply();
    }

    @Override
    public void openPremiumActivity(PremiumActivityLauncher launcher) {
        launcher.launch();
    }
}
