/*
 * Supplies a ConversationPanelLauncher by calling the module method each time get() runs, and
 * turns a null result into a NullPointerException. create is the static entry point the component
 * uses, and the component's DoubleCheck wrapper is what turns these per-call results into one
 * shared launcher.
 */
package com.zenvafen.spanishenglish.di.app;

import com.talkao.premium.view.freeAndOtherPlans.ConversationPanelLauncher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PremiumLaunchersModule_ProvideConverstionPanelLauncherBuilderFactory implements Factory<ConversationPanelLauncher> {
  private final PremiumLaunchersModule module;

  public PremiumLaunchersModule_ProvideConverstionPanelLauncherBuilderFactory(
      PremiumLaunchersModule module) {
    this.module = module;
  }

  @Override
  public ConversationPanelLauncher get() {
    return Preconditions.checkNotNull(module.provideConverstionPanelLauncherBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConversationPanelLauncher> create(PremiumLaunchersModule module) {
    return new PremiumLaunchersModule_ProvideConverstionPanelLauncherBuilderFactory(module);
  }
}
