/*
 * Defines this app's subscription products for the premium base class, each as a product id paired
 * with a day count picked by billing period. The dedicated getters return the current offers, and
 * getAllSubscriptions combines four older fixed ids with the results of those getters.
 */
package com.zenvafen.spanishenglish.premium

import com.appgroup.premium.PremiumHelperBase
import com.appgroup.premium.SubscriptionInfo

class PremiumHelperImpl : PremiumHelperBase() {

    /**
     * Returns nine entries in a new list on each call; since five of them come from the getters
     * below, changing a getter changes this list too.
     */
    override fun getAllSubscriptions(): List<SubscriptionInfo> {
        return arrayListOf(
            SubscriptionInfo("premium_1_year_v34", DAYS_PRE_EXPIRATION_YEAR),
            SubscriptionInfo("premium_one_year", DAYS_PRE_EXPIRATION_YEAR),
            SubscriptionInfo("remove_ads_one_month", DAYS_PRE_EXPIRATION_MONTH),
            SubscriptionInfo("premium_one_month", DAYS_PRE_EXPIRATION_MONTH),
            getSubscriptionLimitedOffer(),
            getSubscriptionYearlyTrial(),
            getSubscriptionWeekly(),
            getSubscriptionMonthly(),
            getSubscriptionYearly()
        )
    }

    /**
     * The limited offer is a yearly product, so it takes the 30-day yearly value.
     */
    override fun getSubscriptionLimitedOffer(): SubscriptionInfo {
        return SubscriptionInfo(
            "premium_one_year_3trial_v69",
            DAYS_PRE_EXPIRATION_YEAR
        )
    }

    override fun getSubscriptionMonthly(): SubscriptionInfo {
        return SubscriptionInfo(
            "premium_one_month_v69",
            DAYS_PRE_EXPIRATION_MONTH
        )
    }

    override fun getSubscriptionWeekly(): SubscriptionInfo {
        return SubscriptionInfo(
            "premium_one_week_v69",
            DAYS_PRE_EXPIRATION_WEEK
        )
    }

    override fun getSubscriptionYearly(): SubscriptionInfo {
        return SubscriptionInfo(
            "premium_one_year_v69",
            DAYS_PRE_EXPIRATION_YEAR
        )
    }

    /**
     * A separate id from the limited offer, though both use the yearly day count.
     */
    override fun getSubscriptionYearlyTrial(): SubscriptionInfo {
        return SubscriptionInfo(
            "premium_one_year_3trial_40_v69",
            DAYS_PRE_EXPIRATION_YEAR
        )
    }

    /**
     * Day counts per billing period: year 30, month 7, week 2; each SubscriptionInfo takes the
     * value matching its product's period.
     */
    private companion object {
        const val DAYS_PRE_EXPIRATION_YEAR = 30
        const val DAYS_PRE_EXPIRATION_MONTH = 7
        const val DAYS_PRE_EXPIRATION_WEEK = 2
    }
}
