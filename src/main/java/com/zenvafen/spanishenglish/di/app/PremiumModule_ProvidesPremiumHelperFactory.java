/*
 * Supplies the PremiumHelper by passing every get call on to PremiumModule.providesPremiumHelper,
 * keeping only the module instance.
 */
package com.zenvafen.spanishenglish.di.app;

import com.appgroup.premium.PremiumHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PremiumModule_ProvidesPremiumHelperFactory implements Factory<PremiumHelper> {
  private final PremiumModule module;

  public PremiumModule_ProvidesPremiumHelperFactory(PremiumModule module) {
    this.module = module;
  }

  @Override
  public PremiumHelper get() {
    // A null from the module is rejected with a NullPointerException rather than injected.
    return Preconditions.checkNotNull(module.providesPremiumHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PremiumHelper> create(PremiumModule module) {
    return new PremiumModule_ProvidesPremiumHelperFactory(module);
  }
}
