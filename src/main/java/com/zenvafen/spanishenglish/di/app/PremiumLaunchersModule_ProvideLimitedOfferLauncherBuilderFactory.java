/*
 * Supplies a LimitedOfferPanelLauncher by passing the current Context to the module method every
 * time get() runs, and turns a null result into a NullPointerException. The factory keeps nothing
 * between calls; the component wraps it so the launcher is built only once.
 */
package com.zenvafen.spanishenglish.di.app;

import android.content.Context;

import com.talkao.premium.view.limitedOffer.LimitedOfferPanelLauncher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PremiumLaunchersModule_ProvideLimitedOfferLauncherBuilderFactory implements Factory<LimitedOfferPanelLauncher> {
  private final PremiumLaunchersModule module;

  private final Provider<Context> contextProvider;

  public PremiumLaunchersModule_ProvideLimitedOfferLauncherBuilderFactory(
      PremiumLaunchersModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LimitedOfferPanelLauncher get() {
    // The Context is read when get() runs, not at construction, so the context provider is not
    // touched until a launcher is first requested.
    return Preconditions.checkNotNull(module.provideLimitedOfferLauncherBuilder(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LimitedOfferPanelLauncher> create(PremiumLaunchersModule module,
      Provider<Context> contextProvider) {
    return new PremiumLaunchersModule_ProvideLimitedOfferLauncherBuilderFactory(module, contextProvider);
  }
}
