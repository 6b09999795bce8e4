/*
 * Sets the six injected fields of LoadingActivity: premium helper, billing API client,
 * subscription reminder repository, billing, app settings and app-config wrapper. Dagger builds
 * one injector via create from the component's providers. Each injectMembers call takes one value
 * per provider and passes it to a static setter that assigns the activity field directly.
 */
package com.zenvafen.spanishenglish;

import com.appgroup.premium.PremiumHelper;
import com.appgroup.premium.data.reminder.SubscriptionReminderRepository;
import com.zenvafen.billing.billingapi.BillingApiClient;
import com.zenvafen.spanishenglish.config.AppConfigServiceRxWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.solovyev.android.checkout.Billing;

public final class LoadingActivity_MembersInjector implements MembersInjector<LoadingActivity> {
  /**
   * Providers rather than values are kept, so each injection resolves them anew according to the
   * scope the component gave each binding.
   */
  private final Provider<PremiumHelper> premiumHelperProvider;

  private final Provider<BillingApiClient> billingApiClientProvider;

  private final Provider<SubscriptionReminderRepository> mSubscriptionReminderRepositoryProvider;

  private final Provider<Billing> billingProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<AppConfigServiceRxWrapper> appConfigServiceRxWrapperProvider;

  public LoadingActivity_MembersInjector(Provider<PremiumHelper> premiumHelperProvider,
      Provider<BillingApiClient> billingApiClientProvider,
      Provider<SubscriptionReminderRepository> mSubscriptionReminderRepositoryProvider,
      Provider<Billing> billingProvider, Provider<AppSettings> appSettingsProvider,
      Provider<AppConfigServiceRxWrapper> appConfigServiceRxWrapperProvider) {
    this.premiumHelperProvider = premiumHelperProvider;
    this.billingApiClientProvider = billingApiClientProvider;
    this.mSubscriptionReminderRepositoryProvider = mSubscriptionReminderRepositoryProvider;
    this.billingProvider = billingProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.appConfigServiceRxWrapperProvider = appConfigServiceRxWrapperProvider;
  }

  /**
   * Only wraps the six providers; nothing is resolved until injectMembers.
   */
  public static MembersInjector<LoadingActivity> create(
      Provider<PremiumHelper> premiumHelperProvider,
      Provider<BillingApiClient> billingApiClientProvider,
      Provider<SubscriptionReminderRepository> mSubscriptionReminderRepositoryProvider,
      Provider<Billing> billingProvider, Provider<AppSettings> appSettingsProvider,
      Provider<AppConfigServiceRxWrapper> appConfigServiceRxWrapperProvider) {
    return new LoadingActivity_MembersInjector(premiumHelperProvider, billingApiClientProvider, mSubscriptionReminderRepositoryProvider, billingProvider, appSettingsProvider, appConfigServiceRxWrapperProvider);
  }

  @Override
  public void injectMembers(LoadingActivity instance) {
    // All six fields are set in declaration order before this returns. LoadingActivity.onCreate
    // relies on that, since it uses billing for the checkout, and init uses the helper, client,
    // repository, settings and config wrapper right after.
    injectPremiumHelper(instance, premiumHelperProvider.get());
    injectBillingApiClient(instance, billingApiClientProvider.get());
    injectMSubscriptionReminderRepository(instance, mSubscriptionReminderRepositoryProvider.get());
    injectBilling(instance, billingProvider.get());
    injectAppSettings(instance, appSettingsProvider.get());
    injectAppConfigServiceRxWrapper(instance, appConfigServiceRxWrapperProvider.get());
  }

  /**
   * The static setters write the activity's package-visible fields, so those fields must stay
   * non-private in this package. They also allow setting a single value without a provider.
   */
  public static void injectPremiumHelper(LoadingActivity instance, PremiumHelper premiumHelper) {
    instance.premiumHelper = premiumHelper;
  }

  public static void injectBillingApiClient(LoadingActivity instance,
      BillingApiClient billingApiClient) {
    instance.billingApiClient = billingApiClient;
  }

  public static void injectMSubscriptionReminderRepository(LoadingActivity instance,
      SubscriptionReminderRepository mSubscriptionReminderRepository) {
    instance.mSubscriptionReminderRepository = mSubscriptionReminderRepository;
  }

  /**
   * billing must be set before the activity creates its checkout, which happens right after
   * injection in onCreate.
   */
  public static void injectBilling(LoadingActivity instance, Billing billing) {
    instance.billing = billing;
  }

  public static void injectAppSettings(LoadingActivity instance, AppSettings appSettings) {
    instance.appSettings = appSettings;
  }

  public static void injectAppConfigServiceRxWrapper(LoadingActivity instance,
      AppConfigServiceRxWrapper appConfigServiceRxWrapper) {
    instance.appConfigServiceRxWrapper = appConfigServiceRxWrapper;
  }
}
