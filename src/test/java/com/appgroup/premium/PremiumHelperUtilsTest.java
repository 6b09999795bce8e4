/*
 * Tests the Rx transformers of PremiumHelperUtilsKt against a real SubscriptionReminderRepository
 * in a Robolectric application. One test chains every step from purchase lookup to the premium
 * flag, using a Checkout that has no billing service. The other two feed ActiveSubscription lists
 * straight into single steps and check what the repository then reports for reminders. setUp
 * builds a new helper and repository before each test, and every expiry is an offset from now.
 */
package com.appgroup.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.appgroup.premium.data.reminder.SubscriptionReminderRepository;
import com.zenvafen.billing.billingapi.BillingApiClient;
import com.zenvafen.billing.googleaccountapi.GoogleCredentials;
import com.zenvafen.spanishenglish.premium.PremiumHelperImpl;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Collections;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;

/**
 * The splash's subscription check (composed as LoadingActivity composes it) and the reminder rules
 * its steps write.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PremiumHelperUtilsTest {
    private static final String MONTHLY = "premium_one_month_v69";
    private static final String YEARLY = "premium_one_year_v69";
    private static final String WEEKLY = "premium_one_week_v69";

    private Application application;
    private PremiumHelper premiumHelper;
    private SubscriptionReminderRepository repository;
    /**
     * Set when JUnit creates the instance for a test, so expiries within one test share a base
     * time.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        PremiumHelperBase.init(application);
        premiumHelper = new PremiumHelperImpl();
        repository = new SubscriptionReminderRepository(application);
    }

    @Test
    public void splashCheckEndsNotPremiumWhenCheckoutFindsNoBillingService() throws InterruptedException {
        // Starts as premium, so the final false shows that checkIfUserIsPremium cleared the flag.
        premiumHelper.setUserPremium(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Billing billing = new Billing(application, new Billing.DefaultConfiguration() {
            @Override
            public String getPublicKey() {
                return "placeholder";
            }
        });
        // Robolectric offers no billing service, so this Checkout finds none and the chain
        // receives no purchases.
        ActivityCheckout checkout = Checkout.forActivity(activity, billing);

        TestObserver<Void> observer = PremiumHelperUtilsKt.getNonExpiredPurchases(premiumHelper, checkout)
                .compose(PremiumHelperUtilsKt.subscriptionDetailsTransformer(new BillingApiClient(new GoogleCredentials())))
                .compose(PremiumHelperUtilsKt.writeDownSubscriptionsToExpiredReminder(repository, true))
                .compose(PremiumHelperUtilsKt.scheduleExpirationReminders(premiumHelper, repository))
                .compose(PremiumHelperUtilsKt.checkIfUserIsPremium(premiumHelper))
                .ignoreElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .test();
        // Work runs on the io scheduler and is delivered on the main looper, which Robolectric
        // advances only when idled. This loop pumps it every 10 ms for at most 500 × 10 ms = 5 s,
        // or until the observer ends.
        for (int i = 0; i < 500 && !observer.isTerminated(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // assertComplete fails if the chain errored, so a missing billing service must end in
        // completion rather than an error.
        observer.assertComplete();
        assertFalse(premiumHelper.isUserPremium());
        checkout.stop();
    }

    @Test
    public void beforeExpiryTheSubscriptionInsideItsWindowIsRemindedOncePerPeriod() {
        // Monthly expires in 5 days and yearly in 40. Only monthly is due today, so these
        // assertions need a reminder window that includes 5 days and excludes 40.
        schedule(new ActiveSubscription(MONTHLY, now + TimeUnit.DAYS.toMillis(5)),
                new ActiveSubscription(YEARLY, now + TimeUnit.DAYS.toMillis(40)));

        assertEquals(MONTHLY, repository.getScheduledExpirationReminderForToday().blockingGet());
        repository.setShowedExpirationReminder(MONTHLY).blockingAwait();
        // Once the reminder is marked shown, nothing is due today, and the empty result shows up
        // as NoSuchElementException.
        repository.getScheduledExpirationReminderForToday().test().assertError(NoSuchElementException.class);

        // A renewal moves the expiry: the new period gets its own reminder.
        schedule(new ActiveSubscription(MONTHLY, now + TimeUnit.DAYS.toMillis(6)));
        // An expiry 6 days away replaces the 5-day one, so the shown mark of the earlier period
        // does not apply.
        assertEquals(MONTHLY, repository.getScheduledExpirationReminderForToday().blockingGet());
    }

    @Test
    public void afterExpiryTheExpiredSubscriptionIsRemindedOnceAndARefundedOneIsForgotten() {
        // Weekly expired a day ago and monthly has 10 days left. Writing both down makes only the
        // expired weekly one due for a reminder.
        Single.just(Arrays.asList(new ActiveSubscription(WEEKLY, now - TimeUnit.DAYS.toMillis(1)),
                new ActiveSubscription(MONTHLY, now + TimeUnit.DAYS.toMillis(10))))
                .compose(PremiumHelperUtilsKt.writeDownSubscriptionsToExpiredReminder(repository, true))
                .blockingGet();
        repository.getSubscriptionForRemind().test().assertValue(WEEKLY);

        // The next start finds neither: the weekly one expired, the monthly one ended before expiry.
        boolean premium = Single.just(Collections.<ActiveSubscription>emptyList())
                .compose(PremiumHelperUtilsKt.writeDownSubscriptionsToExpiredReminder(repository, true))
                .compose(PremiumHelperUtilsKt.checkIfUserIsPremium(premiumHelper))
                .blockingGet();

        // An empty purchase list leaves the user not premium.
        assertFalse(premium);
        assertEquals(WEEKLY, repository.getSubscriptionForRemind().blockingGet());
        // A subscription that vanishes from the list before its expiry is removed from the
        // written-down map instead of being kept for a reminder.
        assertFalse(repository.getWrittenDownSubscriptions().blockingGet().containsKey(MONTHLY));
        repository.setSubscriptionReminderShowed(WEEKLY).blockingAwait();
        // Marking the weekly reminder shown empties the queue, so each expired subscription is
        // reminded once.
        repository.getSubscriptionForRemind().test().assertError(NoSuchElementException.class);
    }

    /**
     * Runs only the scheduling step and blocks until it has written to the repository, so the
     * assertions that follow see its result.
     */
    private void schedule(ActiveSubscription... subscriptions) {
        Single.just(Arrays.asList(subscriptions))
                .compose(PremiumHelperUtilsKt.scheduleExpirationReminders(premiumHelper, repository))
                .blockingGet();
    }
}
