package com.zenvafen.helper;

import android.content.Context;

/**
 * When to ask for a rating: after enough launches (AppLaunchCount) and enough uses since install.
 */
public class AppRating {

    private static int launchesUntilPrompt;
    private static int usesUntilPrompt;

    public static void init(Context context, int launches, int uses) {
        launchesUntilPrompt = launches;
        usesUntilPrompt = uses;
    }

    public static boolean isTimeToRate(int uses) {
        return AppLaunchCount.getInstance().getLaunchCount() >= launchesUntilPrompt && uses >= usesUntilPrompt;
    }
}
