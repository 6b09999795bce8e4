/*
 * Fills the three @Inject fields of a SettingsFragment from Dagger Providers. create and the
 * constructor only store the providers. injectMembers asks each provider for a value at that
 * moment and assigns it through the static setters, in this order: premium helper, conversation
 * panel launcher, limited-offer panel launcher. The fragment requests injection in onCreate,
 * before onCreateView reads premiumHelper or the banner listener uses the launchers.
 */
package com.zenvafen.spanishenglish.settings;

import com.appgroup.premium.PremiumHelper;
import com.talkao.premium.view.freeAndOtherPlans.ConversationPanelLauncher;
import com.talkao.premium.view.limitedOffer.LimitedOfferPanelLauncher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
    private final Provider<PremiumHelper> premiumHelperProvider;
    private final Provider<ConversationPanelLauncher> conversationPanelLauncherProvider;
    private final Provider<LimitedOfferPanelLauncher> limitedOfferPanelLauncherProvider;

    public SettingsFragment_MembersInjector(Provider<PremiumHelper> premiumHelperProvider,
            Provider<ConversationPanelLauncher> conversationPanelLauncherProvider, Provider<LimitedOfferPanelLauncher> limitedOfferPanelLauncherProvider) {
        this.premiumHelperProvider = premiumHelperProvider;
        this.conversationPanelLauncherProvider = conversationPanelLauncherProvider;
        this.limitedOfferPanelLauncherProvider = limitedOfferPanelLauncherProvider;
    }

    public static MembersInjector<SettingsFragment> create(Provider<PremiumHelper> premiumHelperProvider,
            Provider<ConversationPanelLauncher> conversationPanelLauncherProvider, Provider<LimitedOfferPanelLauncher> limitedOfferPanelLauncherProvider) {
        return new SettingsFragment_MembersInjector(premiumHelperProvider, conversationPanelLauncherProvider, limitedOfferPanelLauncherProvider);
    }

    @Override
    public void injectMembers(SettingsFragment instance) {
        // get runs on every injectMembers call, so whether the fragment gets a shared or new
        // instance depends on each provider's scope, not on this class.
        injectPremiumHelper(instance, premiumHelperProvider.get());
        injectConversationPanelLauncher(instance, conversationPanelLauncherProvider.get());
        injectLimitedOfferPanelLauncher(instance, limitedOfferPanelLauncherProvider.get());
    }

    /**
     * Writes the package-private field directly, which is why this class is in SettingsFragment's
     * package; the static setters can also be called without an injector instance.
     */
    public static void injectPremiumHelper(SettingsFragment instance, PremiumHelper premiumHelper) {
        instance.premiumHelper = premiumHelper;
    }

    public static void injectConversationPanelLauncher(SettingsFragment instance,
            ConversationPanelLauncher conversationPanelLauncher) {
        instance.conversationPanelLauncher = conversationPanelLauncher;
    }

    public static void injectLimitedOfferPanelLauncher(SettingsFragment instance,
            LimitedOfferPanelLauncher limitedOfferPanelLauncher) {
        instance.limitedOfferPanelLauncher = limitedOfferPanelLauncher;
    }
}
