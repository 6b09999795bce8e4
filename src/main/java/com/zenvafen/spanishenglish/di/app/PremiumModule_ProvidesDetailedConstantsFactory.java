/*
 * Supplies DetailedConstants by calling PremiumModule.providesDetailedConstants each time get
 * runs; the factory holds only the module.
 */
package com.zenvafen.spanishenglish.di.app;

import com.appgroup.premium.visual.DetailedConstants;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PremiumModule_ProvidesDetailedConstantsFactory implements Factory<DetailedConstants> {
  private final PremiumModule module;

  public PremiumModule_ProvidesDetailedConstantsFactory(PremiumModule module) {
    this.module = module;
  }

  @Override
  public DetailedConstants get() {
    // checkNotNull turns a null module result into a NullPointerException with the message shown,
    // so consumers never receive null.
    return Preconditions.checkNotNull(module.providesDetailedConstants(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DetailedConstants> create(PremiumModule module) {
    return new PremiumModule_ProvidesDetailedConstantsFactory(module);
  }
}
