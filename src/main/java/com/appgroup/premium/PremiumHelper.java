/*
 * Contract for the premium flag and the products sold: it reads and sets whether the user is
 * premium, lists every subscription and each named plan (limited offer, weekly, monthly, yearly,
 * yearly trial), and opens a premium screen through a launcher.
 */
package com.appgroup.premium;

import com.appgroup.premium.launcher.PremiumActivityLauncher;

import java.util.List;

/**
 * The app's premium state and the subscriptions it sells.
 */
public interface PremiumHelper {

    boolean isUserPremium();

    void setUserPremium(boolean premium);

    List<SubscriptionInfo> getAllSubscriptions();

    SubscriptionInfo getSubscriptionLimitedOffer();

    SubscriptionInfo getSubscriptionWeekly();

    SubscriptionInfo getSubscriptionMonthly();

    SubscriptionInfo getSubscriptionYearly();

    SubscriptionInfo getSubscriptionYearlyTrial();

    void openPremiumActivity(PremiumActivityLauncher launcher);
}
