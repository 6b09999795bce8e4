/*
 * Static helpers that each build an Intent and start it, plus a connectivity check. The store,
 * website and developer-page helpers send web addresses through openUrl. Store links fall back
 * from the store app to the web page when no app handles the market scheme.
 */
package com.zenvafen.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * Network check and the links that leave the app: other apps, their store pages, the maker's
 * website and the contact e-mail.
 */
public class Helper {

    /**
     * Prefix of the store app's deep link; the package name is appended to it.
     */
    private static final String PLAY_STORE_APP = "market://details?id=";
    private static final String PLAY_STORE_WEB = "https://play.google.com/store/apps/details?id=";
    private static final String PLAY_STORE_DEVELOPER = "https://play.google.com/store/apps/developer?id=Zenvafen";

    /**
     * Returns false when there is no active network, since getActiveNetworkInfo then returns null.
     * It also returns false when that network is not connected.
     */
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * becomes false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Activity activity, String packageName) {
        // The intent is null when the package is not installed or has no launcher activity; the
        // user is then sent to its store page instead.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            showPlayStoreForApp(activity, packageName);
        }
    }

    /**
     * There is no fallback here: the exact component must exist, because startActivity throws
     * ActivityNotFoundException otherwise.
     */
    public static void launchApp(Activity activity, String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(packageName, className));
        activity.startActivity(intent);
    }

    /**
     * The store app when there is one, else the store's web page.
     */
    public static void showPlayStoreForApp(Activity activity, String packageName) {
        // ActivityNotFoundException means no app handles the market link, so the web page is
        // opened instead.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_APP + packageName)));
        } catch (ActivityNotFoundException e) {
            openUrl(activity, null, PLAY_STORE_WEB + packageName);
        }
    }

    public static void launchTalkaoPlayStore(Activity activity) {
        openUrl(activity, null, PLAY_STORE_DEVELOPER);
    }

    public static void launchTalkaoWebsite(Activity activity) {
        openUrl(activity, null, activity.getString(R.string.website_link));
    }

    /**
     * Opens url; site, the page it belongs to, is not needed to open it.
     */
    public static void openUrl(Activity activity, String site, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void launchTalkaoContactUs(Activity activity, String appName) {
        // SENDTO with a mailto URI limits the chooser to e-mail apps, and the app name becomes the
        // subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.contact_us_link)));
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.contact_us)));
    }
}
