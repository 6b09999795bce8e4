/*
 * Fills the three @Inject fields of SettingsActivity from their providers. injectMembers reads
 * each provider once per call and assigns the values through the static inject methods, which can
 * also be called directly to set a single field. The fields are assigned from outside the
 * activity, so they must stay non-private and in this package.
 */
package com.zenvafen.spanishenglish.settings;

import com.appgroup.premium.PremiumHelper;
import com.zenvafen.spanishenglish.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.solovyev.android.checkout.Billing;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<PremiumHelper> premiumHelperProvider;

  private final Provider<Billing> billingProvider;

  private final Provider<AppSettings> appSettingsProvider;

  public SettingsActivity_MembersInjector(Provider<PremiumHelper> premiumHelperProvider,
      Provider<Billing> billingProvider, Provider<AppSettings> appSettingsProvider) {
    this.premiumHelperProvider = premiumHelperProvider;
    this.billingProvider = billingProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<PremiumHelper> premiumHelperProvider, Provider<Billing> billingProvider,
      Provider<AppSettings> appSettingsProvider) {
    return new SettingsActivity_MembersInjector(premiumHelperProvider, billingProvider, appSettingsProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // Each value is assigned with no null check, so a provider that returns null leaves that
    // activity field null.
    injectPremiumHelper(instance, premiumHelperProvider.get());
    injectBilling(instance, billingProvider.get());
    injectAppSettings(instance, appSettingsProvider.get());
  }

  // Static so that a caller holding an instance and a ready value can set this field without
  // building the injector.
  public static void injectPremiumHelper(SettingsActivity instance, PremiumHelper premiumHelper) {
    instance.premiumHelper = premiumHelper;
  }

  public static void injectBilling(SettingsActivity instance, Billing billing) {
    instance.billing = billing;
  }

  public static void injectAppSettings(SettingsActivity instance, AppSettings appSettings) {
    instance.appSettings = appSettings;
  }
}
