/*
 * Sets up process-wide services when the app starts. attachBaseContext installs MultiDex, then
 * onCreate runs a fixed sequence: crash-reporting logging, a global RxJava error handler, the
 * static instance, billing, the Dagger component built around that billing object, ads, launch
 * counting, the database, the language helper, the policy repository and analytics. The getters
 * for billing, the component, the policy repository and the presenter all return values that
 * onCreate creates, so they are only usable after it has run. Log calls at info level and above,
 * including warnings from the RxJava handler, end up in Crashlytics through the private Timber
 * tree.
 */
package com.zenvafen.spanishenglish;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.appgroup.premium.PremiumHelperBase;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talkao.premium.dependencyInjection.PremiumTalkaoDI;
import com.zenvafen.analytics.AnalyticsHelper;
import com.zenvafen.helper.AppLaunchCount;
import com.zenvafen.helper.AppRating;
import com.zenvafen.helper.languageselection.LanguageSelectionInjector;
import com.zenvafen.helper.languageselection.presenter.LanguageSelectionPresenter;
import com.zenvafen.helper.languageselection.view.LanguageSelectionActivity;
import com.zenvafen.helper.location.RegionRepository;
import com.zenvafen.helper.translate.LanguageHelper;
import com.zenvafen.helper.translate.LanguageHistory;
import com.zenvafen.helper.voiceprovider.VoiceLanguageProviderImpl;
import com.zenvafen.policy.repository.PolicyRepository;
import com.zenvafen.policy.repository.PolicyRepositoryImpl;
import com.zenvafen.spanishenglish.Database.DatabaseManager;
import com.zenvafen.spanishenglish.di.app.ApplicationComponent;
import com.zenvafen.spanishenglish.di.app.ApplicationModule;
import com.zenvafen.spanishenglish.di.app.DaggerApplicationComponent;
import com.zenvafen.spanishenglish.di.app.PremiumModule;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.SocketException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.solovyev.android.checkout.Billing;

import timber.log.Timber;

public class App extends MultiDexApplication implements PremiumTalkaoDI.Provider, LanguageSelectionInjector {
    private PolicyRepository policyRepository;

    private static App instance;

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static App getInstance() {
        return instance;
    }

    private ApplicationComponent applicationComponent;

    private Billing billing;

    /**
     * Null before onCreate has run.
     */
    public Billing getBilling() {
        return billing;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here because attachBaseContext comes before onCreate, so classes in secondary dex
        // files can be loaded during onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Planted first, so that Timber logging from every later startup step passes through the
        // crash-reporting tree.
        configureTimber();
        configureRxJava();

        instance = this;
        PremiumHelperBase.init(this);

        // The billing object has to exist before the component is built, because ApplicationModule
        // takes it as an argument.
        billing = new Billing(this, new Billing.DefaultConfiguration() {
            @NonNull
            @Override
            public String getPublicKey() {
                // The public key is read from a string resource each time the library asks for it.
                return getString(R.string.base_64_key);
            }
        });

        applicationComponent = DaggerApplicationComponent
                .builder()
                .applicationModule(new ApplicationModule(this, billing))
                .premiumModule(new PremiumModule())
                .build();

        MobileAds.initialize(this, getString(R.string.admob_app_id));

        AppRating.init(this, 2, 2);
        AppLaunchCount.init(this);
        // onCreate runs once per process, so the stored launch count rises by one on each cold
        // start.
        AppLaunchCount.getInstance().increaseLaunchCount();

        DatabaseManager.init(getApplicationContext());

        LanguageHelperImpl.init(this);

        initPrivacyPolicy();
        initFirebaseAnalytics();
    }
    private void initPrivacyPolicy() {
        // The repository is created against a fixed base address and kept for getPolicyRepository.
        this.policyRepository = PolicyRepositoryImpl.createPolicyRepository(this, "http://policy.example/");
    }

    public PolicyRepository getPolicyRepository(){
        return this.policyRepository;
    }

    private void initFirebaseAnalytics(){
        AnalyticsHelper.init(this);
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    @NotNull
    @Override
    public PremiumTalkaoDI getPremiumTalkaoDI() {
        // Delegates to the Dagger component, so calling this before onCreate has built the
        // component fails.
        return applicationComponent.getPremiumTalkaoDI();
    }

    /**
     * A presenter for each language picker, over the shared language list, settings and premium
     * state; the picker's recent languages and chosen pair are stored by LanguageHistory.
     */
    @Override
    public LanguageSelectionPresenter getLanguageSelectionPresenter() {
        LanguageHelper languageHelper = applicationComponent.getLanguageHelper();
        return new LanguageSelectionPresenter(languageHelper,
                new LanguageHistory(this, languageHelper),
                new VoiceLanguageProviderImpl(languageHelper),
                applicationComponent.getAppSettings(),
                applicationComponent.getPremiumHelper(),
                applicationComponent.getConversationPanelLauncher().newBuilder(),
                new RegionRepository(this));
    }

    /**
     * The picker's activity has no injected members; its fragment asks for the presenter above.
     */
    @Override
    public void inject(LanguageSelectionActivity activity) {
    }

    private void configureTimber() {
        Timber.plant(new CrashlyticsReportingTree());
    }

    private void configureRxJava() {
        // Ignore I/O errors and interruptions, hand NPE/IAE/ISE to the thread's handler, log the rest
        RxJavaPlugins.setErrorHandler((e) -> {
            // RxJava wraps errors that no subscriber could receive, so the wrapped cause is what
            // gets classified.
            if (e instanceof UndeliverableException) {
                e = e.getCause();
            }
            if ((e instanceof IOException) || (e instanceof SocketException)) {
                return;
            }
            if (e instanceof InterruptedException) {
                return;
            }
            if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                // Handing these to the thread's uncaught handler treats them like a crash in the
                // calling thread instead of silently dropping them.
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                return;
            }
            if (e instanceof IllegalStateException) {
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                return;
            }
            // Warn priority passes CrashlyticsReportingTree's filter, so these errors are recorded
            // in Crashlytics.
            Timber.w(e, "Undeliverable exception received, not sure what to do");
        });
    }

    /**
     * A tree which logs important information for crash reporting.
     */
    private static class CrashlyticsReportingTree extends Timber.Tree {

        private static final String K_PRIORITY = "priority";
        private static final String K_TAG = "tag";
        private static final String K_MESSAGE = "message";

        @Override
        protected void log(int priority, @Nullable String tag, @NotNull String message, @Nullable Throwable t) {
            // Only info, warn, error and assert entries reach Crashlytics.
            if (priority == Log.VERBOSE || priority == Log.DEBUG) {
                return;
            }

            if (t == null) {
                // A log call without a throwable still becomes a recorded non-fatal exception
                // whose message is the log text.
                t = new Exception(message);
            }

            // Convert Timber logging to crash logging
            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            // Custom keys are overwritten on every call, so a report shows the priority, tag and
            // message of the most recent entry.
            firebaseCrashlytics.setCustomKey(K_PRIORITY, priority);
            firebaseCrashlytics.setCustomKey(K_TAG, tag);
            firebaseCrashlytics.setCustomKey(K_MESSAGE, message);
            firebaseCrashlytics.log(message);
            firebaseCrashlytics.recordException(t);
        }
    }
}
