/*
 * Dagger members injector for SettingsPresenter. It keeps one provider per injected field, and
 * injectMembers asks each provider for a value and assigns it directly to the presenter's
 * package-visible fields.
 */
package com.zenvafen.spanishenglish.settings;

import com.appgroup.premium.PremiumHelper;
import com.zenvafen.spanishenglish.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsPresenter_MembersInjector
    implements MembersInjector<SettingsPresenter> {
  private final Provider<PremiumHelper> premiumHelperProvider;

  private final Provider<AppSettings> appSettingsProvider;

  public SettingsPresenter_MembersInjector(Provider<PremiumHelper> premiumHelperProvider,
      Provider<AppSettings> appSettingsProvider) {
    this.premiumHelperProvider = premiumHelperProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  public static MembersInjector<SettingsPresenter> create(
      Provider<PremiumHelper> premiumHelperProvider, Provider<AppSettings> appSettingsProvider) {
    return new SettingsPresenter_MembersInjector(premiumHelperProvider, appSettingsProvider);
  }

  @Override
  public void injectMembers(SettingsPresenter instance) {
    // premiumHelper is set before appSettings; whether each value is a shared or a new instance
    // depends on its provider.
    injectPremiumHelper(instance, premiumHelperProvider.get());
    injectAppSettings(instance, appSettingsProvider.get());
  }

  /**
   * The static setters let other injection code fill a single field without building this
   * injector.
   */
  public static void injectPremiumHelper(SettingsPresenter instance,
      PremiumHelper premiumHelper) {
    instance.premiumHelper = premiumHelper;
  }

  public static void injectAppSettings(SettingsPresenter instance,
      AppSettings appSettings) {
    instance.appSettings = appSettings;
  }
}
