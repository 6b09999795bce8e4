/*
 * Launch screen that holds back the main screen until two background checks and the privacy policy
 * are settled. onCreate injects dependencies, binds a billing checkout and starts both checks:
 * restoring subscription status on an io thread, and fetching the remote config when needed. Each
 * check marks itself done in checkList whether it succeeds or fails. Only when both are done is
 * the policy consulted. Agreement, whether already stored or returned from PolicyActivity, leads
 * to startMainActivity, which forwards any shared text.
 */
package com.zenvafen.spanishenglish;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.appgroup.premium.PremiumHelper;
import com.appgroup.premium.PremiumHelperUtilsKt;
import com.appgroup.premium.data.reminder.SubscriptionReminderRepository;
import com.zenvafen.billing.billingapi.BillingApiClient;
import com.zenvafen.helper.Helper;
import com.zenvafen.policy.PolicyActivity;
import com.zenvafen.spanishenglish.config.AppConfigServiceRxWrapper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;

import timber.log.Timber;

public class LoadingActivity extends AppCompatActivity {
    /**
     * Holds the billing chain's subscription so onDestroy can cancel it if the screen closes
     * mid-check.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private enum CheckList {
        SUBSCRIPTIONS_CHECKED,
        CONFIG_DOWNLOADED
    }

    @Inject
    PremiumHelper premiumHelper;

    @Inject
    BillingApiClient billingApiClient;
    @Inject
    SubscriptionReminderRepository mSubscriptionReminderRepository;

    @Inject
    Billing billing;

    /**
     * Created in init with every step false, so finishLoading must not run before init.
     */
    private Map<CheckList, Boolean> checkList;

    private ActivityCheckout mCheckout;

    @Inject
    AppSettings appSettings;
    @Inject
    AppConfigServiceRxWrapper appConfigServiceRxWrapper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relaunched from the launcher while the task already runs: just return to it
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            finish();
            return;
        }
        setContentView(R.layout.activity_loading);
        // Injection must come before Checkout.forActivity, which needs the injected billing.
        App.getInstance().getApplicationComponent().inject(this);
        mCheckout = Checkout.forActivity(this, billing);
        init();
    }

    /**
     * Runs once per check, and initPrivacy fires only on the call that finds every entry true. For
     * example, if the config step finishes first, subscriptions are still false and this returns;
     * the later billing callback completes the set.
     */
    private void finishLoading(CheckList checkItem) {
        checkList.put(checkItem, true);
        for (Boolean enabled : checkList.values()) {
            if (!enabled) {
                return;
            }
        }
        initPrivacy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checkout sees every result first so purchase flows started through it can complete.
        mCheckout.onActivityResult(requestCode, resultCode, data);
        // Only the agree result continues; any other answer from PolicyActivity starts nothing
        // here.
        if (requestCode == PolicyActivity.REQUEST_POLICY_CODE && resultCode == PolicyActivity.RESULT_AGREE) {
            startMainActivity();
        }
    }

    @Override
    protected void onDestroy() {
        if (mCheckout != null) {
            mCheckout.stop();
        }
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    public void init() {
        checkList = new TreeMap<>();

        checkList.put(CheckList.SUBSCRIPTIONS_CHECKED, false);
        checkList.put(CheckList.CONFIG_DOWNLOADED, false);

        initBilling();
        initAppConfig();
    }

    private void startMainActivity() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // For text/plain intents, SEND reads EXTRA_TEXT and PROCESS_TEXT (API 23 and up) reads
        // EXTRA_PROCESS_TEXT; any other action passes an empty string.
        if (type != null) {
            Timber.d("intent type: %s", type);
            if (type.equals("text/plain")) {
                String sharedText = "";
                if (Intent.ACTION_SEND.equals(action)) {
                    sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                } else if (Intent.ACTION_PROCESS_TEXT.equals(action) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    sharedText = intent.getStringExtra(Intent.EXTRA_PROCESS_TEXT);
                }
                MainActivity.start(this, sharedText);
            }
        } else {
            MainActivity.start(this);
        }
    }

    private void initBilling() {
        // The chain fetches non-expired purchases, adds their details, records them in the
        // reminder repository, schedules expiry reminders and settles premium status.
        // ignoreElement keeps only completion or error, and observeOn moves the callback to the
        // main thread, where checkList is touched.
        disposables.add(PremiumHelperUtilsKt.getNonExpiredPurchases(premiumHelper, mCheckout)
                .compose(PremiumHelperUtilsKt.subscriptionDetailsTransformer(billingApiClient))
                .compose(PremiumHelperUtilsKt.writeDownSubscriptionsToExpiredReminder(mSubscriptionReminderRepository, true))
                .compose(PremiumHelperUtilsKt.scheduleExpirationReminders(premiumHelper, mSubscriptionReminderRepository))
                .compose(PremiumHelperUtilsKt.checkIfUserIsPremium(premiumHelper))
                .ignoreElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        finishLoading(CheckList.SUBSCRIPTIONS_CHECKED);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error still marks the step done, so a billing failure never blocks
                        // launch.
                        Timber.e(e, "Error al comprobar las suscripciones del usuario");
                        finishLoading(CheckList.SUBSCRIPTIONS_CHECKED);
                    }
                }));
    }

    private void initAppConfig() {
        // The step counts as done at once when offline or when the config is already ready; a
        // download happens only when online and not ready.
        if (Helper.isNetWorkAvailable(this)) {
            if (!appSettings.isAppConfigReady()) {
                appConfigServiceRxWrapper.downloadConfigIfNeeded(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        finishLoading(CheckList.CONFIG_DOWNLOADED);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed download likewise lets loading finish.
                        Timber.e(e, "Error al descargar la configuracion");
                        finishLoading(CheckList.CONFIG_DOWNLOADED);
                    }
                });
            } else {
                finishLoading(CheckList.CONFIG_DOWNLOADED);
            }
        } else {
            finishLoading(CheckList.CONFIG_DOWNLOADED);
        }
    }

    private void initPrivacy() {
        App.getInstance().getPolicyRepository()
                .updatePolicyVersion("default_policy_version", hasAgreed -> {
                    if (!hasAgreed) {
                        PolicyActivity.start(this,
                                "http://policy.app.example/advertisement",
                                "http://policy.app.example",
                                R.drawable.policy_background,
                                R.drawable.policy_icon);
                    } else {
                        startMainActivity();
                    }
                });
    }
}
