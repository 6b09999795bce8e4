/*
 * Supplies the MainActivityVMFactory by reading a SubscriptionReminderRepository from its provider
 * and handing it to ViewModelFactoryModule.provideMainViewModelFactory. Construction only stores
 * the module and the provider. The repository is requested lazily inside get, each time get is
 * called.
 */
package com.zenvafen.spanishenglish.di.app;

import com.appgroup.premium.data.reminder.SubscriptionReminderRepository;
import com.zenvafen.spanishenglish.viewmodel.MainActivityVMFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelFactoryModule_ProvideMainViewModelFactoryFactory implements Factory<MainActivityVMFactory> {
  private final ViewModelFactoryModule module;

  // Queried once per get call. Whether the same repository comes back each time depends on how
  // this provider is scoped.
  private final Provider<SubscriptionReminderRepository> subscriptionReminderRepositoryProvider;

  public ViewModelFactoryModule_ProvideMainViewModelFactoryFactory(ViewModelFactoryModule module,
      Provider<SubscriptionReminderRepository> subscriptionReminderRepositoryProvider) {
    this.module = module;
    this.subscriptionReminderRepositoryProvider = subscriptionReminderRepositoryProvider;
  }

  @Override
  public MainActivityVMFactory get() {
    // A null factory from the module throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNull(module.provideMainViewModelFactory(subscriptionReminderRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainActivityVMFactory> create(ViewModelFactoryModule module,
      Provider<SubscriptionReminderRepository> subscriptionReminderRepositoryProvider) {
    return new ViewModelFactoryModule_ProvideMainViewModelFactoryFactory(module, subscriptionReminderRepositoryProvider);
  }
}
