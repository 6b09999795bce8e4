/*
 * Sets an ActivityConversationPanel's conversationPanelVMFactory field from a Provider.
 * injectMembers takes one value from the provider on each call and passes it to the static setter.
 * The setter writes the field directly, so the field must stay visible to this package.
 */
package com.talkao.premium.view.freeAndOtherPlans;

import com.talkao.premium.view.ConversationPanelVMFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ActivityConversationPanel_MembersInjector implements MembersInjector<ActivityConversationPanel> {
  // The provider is kept rather than a value, so each injectMembers call gets whatever the
  // provider returns at that moment.
  private final Provider<ConversationPanelVMFactory> conversationPanelVMFactoryProvider;

  public ActivityConversationPanel_MembersInjector(
      Provider<ConversationPanelVMFactory> conversationPanelVMFactoryProvider) {
    this.conversationPanelVMFactoryProvider = conversationPanelVMFactoryProvider;
  }

  public static MembersInjector<ActivityConversationPanel> create(
      Provider<ConversationPanelVMFactory> conversationPanelVMFactoryProvider) {
    return new ActivityConversationPanel_MembersInjector(conversationPanelVMFactoryProvider);
  }

  @Override
  public void injectMembers(ActivityConversationPanel instance) {
    // This must run before the activity reads its factory, because the field is null until then.
    injectConversationPanelVMFactory(instance, conversationPanelVMFactoryProvider.get());
  }

  public static void injectConversationPanelVMFactory(ActivityConversationPanel instance,
      ConversationPanelVMFactory conversationPanelVMFactory) {
    instance.conversationPanelVMFactory = conversationPanelVMFactory;
  }
}
