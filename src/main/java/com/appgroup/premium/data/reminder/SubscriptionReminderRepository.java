package com.appgroup.premium.data.reminder;

import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

/**
 * Keeps, per subscription, its expiry time and the reminders around it, in SharedPreferences:
 * <ul>
 * <li>before expiry: from daysPreExpiration days before the expiry until the expiry;</li>
 * <li>after expiry: from the expiry on.</li>
 * </ul>
 * Each reminder is shown once per expiry time: a renewal, which moves the expiry, brings both
 * back. The getters fail with NoSuchElementException when no subscription is due.
 */
public class SubscriptionReminderRepository {
    private static final String PREFERENCES = "subscription_reminders";
    private static final String EXPIRY = "expiry_";
    private static final String REMIND_FROM = "remind_from_";
    private static final String REMIND_UNTIL = "remind_until_";
    private static final String PRE_SHOWED = "pre_showed_";
    private static final String POST_SHOWED = "post_showed_";

    private final SharedPreferences preferences;

    public SubscriptionReminderRepository(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Remembers the subscription's expiry, for the reminder after it.
     */
    public Completable writeDownSubscription(String subscriptionId, long expiryTime) {
        return Completable.fromAction(() -> preferences.edit().putLong(EXPIRY + subscriptionId, expiryTime).commit());
    }

    public Completable forgetSubscription(String subscriptionId) {
        return Completable.fromAction(() -> preferences.edit().remove(EXPIRY + subscriptionId).commit());
    }

    /**
     * Subscription ids written down, with their expiry times.
     */
    public Single<Map<String, Long>> getWrittenDownSubscriptions() {
        return Single.fromCallable(() -> ids(EXPIRY));
    }

    /**
     * Schedules the reminder before expiry: it is due from daysPreExpiration days before the
     * expiry until the expiry.
     */
    public Completable scheduleExpirationReminder(String subscriptionId, long expiryTime, int daysPreExpiration) {
        return Completable.fromAction(() -> preferences.edit()
                .putLong(REMIND_FROM + subscriptionId, expiryTime - TimeUnit.DAYS.toMillis(daysPreExpiration))
                .putLong(REMIND_UNTIL + subscriptionId, expiryTime)
                .commit());
    }

    /**
     * The subscription whose reminder before expiry is due now and not shown, the soonest to expire
     * first.
     */
    public Single<String> getScheduledExpirationReminderForToday() {
        return Single.fromCallable(() -> {
            long now = System.currentTimeMillis();
            String due = null;
            long dueExpiry = 0;
            for (Map.Entry<String, Long> until : ids(REMIND_UNTIL).entrySet()) {
                String id = until.getKey();
                long expiry = until.getValue();
                if (preferences.getLong(REMIND_FROM + id, Long.MAX_VALUE) <= now && now < expiry
                        && preferences.getLong(PRE_SHOWED + id, 0) != expiry
                        && (due == null || expiry < dueExpiry)) {
                    due = id;
                    dueExpiry = expiry;
                }
            }
            if (due == null) {
                throw new NoSuchElementException("No subscription expires soon");
            }
            return due;
        });
    }

    public Completable setShowedExpirationReminder(String subscriptionId) {
        return Completable.fromAction(() -> preferences.edit()
                .putLong(PRE_SHOWED + subscriptionId, preferences.getLong(REMIND_UNTIL + subscriptionId, 0))
                .commit());
    }

    /**
     * The written-down subscription that expired last and whose reminder after expiry is not shown.
     */
    public Single<String> getSubscriptionForRemind() {
        return Single.fromCallable(() -> {
            long now = System.currentTimeMillis();
            String due = null;
            long dueExpiry = 0;
            for (Map.Entry<String, Long> expiry : ids(EXPIRY).entrySet()) {
                if (expiry.getValue() <= now
                        && preferences.getLong(POST_SHOWED + expiry.getKey(), 0) != expiry.getValue()
                        && (due == null || expiry.getValue() > dueExpiry)) {
                    due = expiry.getKey();
                    dueExpiry = expiry.getValue();
                }
            }
            if (due == null) {
                throw new NoSuchElementException("No subscription has expired");
            }
            return due;
        });
    }

    public Completable setSubscriptionReminderShowed(String subscriptionId) {
        return Completable.fromAction(() -> preferences.edit()
                .putLong(POST_SHOWED + subscriptionId, preferences.getLong(EXPIRY + subscriptionId, 0))
                .commit());
    }

    private Map<String, Long> ids(String prefix) {
        Map<String, Long> ids = new HashMap<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                ids.put(entry.getKey().substring(prefix.length()), (Long) entry.getValue());
            }
        }
        return ids;
    }
}
