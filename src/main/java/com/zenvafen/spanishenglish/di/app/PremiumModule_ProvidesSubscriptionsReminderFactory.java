/*
 * Supplies a SubscriptionReminderRepository by taking an Android Context from its provider and
 * passing it to PremiumModule.providesSubscriptionsReminder. The Context is fetched only when get
 * runs, not at construction.
 */
package com.zenvafen.spanishenglish.di.app;

import android.content.Context;

import com.appgroup.premium.data.reminder.SubscriptionReminderRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PremiumModule_ProvidesSubscriptionsReminderFactory implements Factory<SubscriptionReminderRepository> {
  private final PremiumModule module;

  private final Provider<Context> contextProvider;

  public PremiumModule_ProvidesSubscriptionsReminderFactory(PremiumModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SubscriptionReminderRepository get() {
    // The Context provider is read on every call, and a null repository from the module ends in a
    // NullPointerException.
    return Preconditions.checkNotNull(module.providesSubscriptionsReminder(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SubscriptionReminderRepository> create(PremiumModule module,
      Provider<Context> contextProvider) {
    return new PremiumModule_ProvidesSubscriptionsReminderFactory(module, contextProvider);
  }
}
