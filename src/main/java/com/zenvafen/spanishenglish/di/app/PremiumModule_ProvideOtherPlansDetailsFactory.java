/*
 * Supplies the other-plans PremiumDetails by passing each get call on to
 * PremiumModule.provideOtherPlansDetails, which takes no arguments.
 */
package com.zenvafen.spanishenglish.di.app;

import com.appgroup.premium.visual.PremiumDetails;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PremiumModule_ProvideOtherPlansDetailsFactory implements Factory<PremiumDetails> {
  private final PremiumModule module;

  public PremiumModule_ProvideOtherPlansDetailsFactory(PremiumModule module) {
    this.module = module;
  }

  @Override
  public PremiumDetails get() {
    // Fails fast with a NullPointerException carrying the message below if the module method
    // returns null.
    return Preconditions.checkNotNull(module.provideOtherPlansDetails(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PremiumDetails> create(PremiumModule module) {
    return new PremiumModule_ProvideOtherPlansDetailsFactory(module);
  }
}
