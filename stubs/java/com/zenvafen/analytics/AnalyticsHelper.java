/*
 * Stand-in for the maker's analytics helper (Firebase Analytics underneath, not served). It
 * records nothing.
 */
package com.zenvafen.analytics;

import android.app.Application;

public class AnalyticsHelper {

    public static void init(Application application) {
    }
}
