/*
 * Writes ActivityLimitedOffer's premiumTalkaoPanelFactory from a Provider. injectMembers takes one
 * value per call and passes it to the static setter, which assigns the field directly.
 */
package com.talkao.premium.view.limitedOffer;

import com.talkao.premium.view.ConversationPanelVMFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ActivityLimitedOffer_MembersInjector implements MembersInjector<ActivityLimitedOffer> {
  // Holding the provider lets each injection get the provider's current value instead of one fixed
  // at construction.
  private final Provider<ConversationPanelVMFactory> premiumTalkaoPanelFactoryProvider;

  public ActivityLimitedOffer_MembersInjector(
      Provider<ConversationPanelVMFactory> premiumTalkaoPanelFactoryProvider) {
    this.premiumTalkaoPanelFactoryProvider = premiumTalkaoPanelFactoryProvider;
  }

  public static MembersInjector<ActivityLimitedOffer> create(
      Provider<ConversationPanelVMFactory> premiumTalkaoPanelFactoryProvider) {
    return new ActivityLimitedOffer_MembersInjector(premiumTalkaoPanelFactoryProvider);
  }

  @Override
  public void injectMembers(ActivityLimitedOffer instance) {
    injectPremiumTalkaoPanelFactory(instance, premiumTalkaoPanelFactoryProvider.get());
  }

  public static void injectPremiumTalkaoPanelFactory(ActivityLimitedOffer instance,
      ConversationPanelVMFactory premiumTalkaoPanelFactory) {
    // The field is assigned directly from outside the class, so it cannot be private.
    instance.premiumTalkaoPanelFactory = premiumTalkaoPanelFactory;
  }
}
