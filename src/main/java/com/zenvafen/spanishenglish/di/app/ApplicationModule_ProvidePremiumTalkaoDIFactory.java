/*
 * Builds a PremiumTalkaoDI by collecting four inputs from injected providers and passing them to
 * ApplicationModule.providePremiumTalkaoDI. The constructor and create() only store the module and
 * the providers. Each time get() runs, it resolves all four providers in argument order, calls the
 * module method and rejects a null result. proxyProvidePremiumTalkaoDI makes the same module call
 * with values the caller already holds, without providers and without the null check.
 */
package com.zenvafen.spanishenglish.di.app;

import com.appgroup.premium.visual.DetailedConstants;
import com.appgroup.premium.visual.PremiumDetails;
import com.talkao.premium.dependencyInjection.PremiumTalkaoDI;
import com.talkao.premium.view.ConversationPanelVMFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePremiumTalkaoDIFactory implements Factory<PremiumTalkaoDI> {
    private final ApplicationModule module;

    private final Provider<ConversationPanelVMFactory> conversationPanelVMFactoryProvider;

    private final Provider<DetailedConstants> detailedConstantsProvider;

    /**
     * Two providers share the PremiumDetails type, so only their position tells them apart. This
     * one feeds the third argument of providePremiumTalkaoDI and the next field feeds the fourth,
     * so swapping them in the constructor or in get() would still compile but would hand each
     * details object to the wrong parameter.
     */
    private final Provider<PremiumDetails> limitedOfferDetailsProvider;

    private final Provider<PremiumDetails> conversationPanelDetailsProvider;

    public ApplicationModule_ProvidePremiumTalkaoDIFactory(ApplicationModule module,
                                                           Provider<ConversationPanelVMFactory> conversationPanelVMFactoryProvider,
                                                           Provider<DetailedConstants> detailedConstantsProvider,
                                                           Provider<PremiumDetails> limitedOfferDetailsProvider,
                                                           Provider<PremiumDetails> conversationPanelDetailsProvider) {
        this.module = module;
        this.conversationPanelVMFactoryProvider = conversationPanelVMFactoryProvider;
        this.detailedConstantsProvider = detailedConstantsProvider;
        this.limitedOfferDetailsProvider = limitedOfferDetailsProvider;
        this.conversationPanelDetailsProvider = conversationPanelDetailsProvider;
    }

    /**
     * Java evaluates the arguments left to right, so the providers are asked in field order, and a
     * provider that throws stops the module method from running at all. A null return becomes a
     * NullPointerException with the message below.
     */
    @Override
    public PremiumTalkaoDI get() {
        return Preconditions.checkNotNull(
                module.providePremiumTalkaoDI(conversationPanelVMFactoryProvider.get(), detailedConstantsProvider.get(), limitedOfferDetailsProvider.get(), conversationPanelDetailsProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to calling the constructor; each call yields a new factory over the given module
     * and providers.
     */
    public static Factory<PremiumTalkaoDI> create(ApplicationModule module,
                                                  Provider<ConversationPanelVMFactory> conversationPanelVMFactoryProvider,
                                                  Provider<DetailedConstants> detailedConstantsProvider,
                                                  Provider<PremiumDetails> limitedOfferDetailsProvider,
                                                  Provider<PremiumDetails> conversationPanelDetailsProvider) {
        return new ApplicationModule_ProvidePremiumTalkaoDIFactory(module, conversationPanelVMFactoryProvider, detailedConstantsProvider, limitedOfferDetailsProvider, conversationPanelDetailsProvider);
    }

    /**
     * Proxies {@link ApplicationModule#providePremiumTalkaoDI(ConversationPanelVMFactory, DetailedConstants, PremiumDetails, PremiumDetails)}
     */
    public static PremiumTalkaoDI proxyProvidePremiumTalkaoDI(ApplicationModule instance,
                                                              ConversationPanelVMFactory conversationPanelVMFactory,
                                                              DetailedConstants detailedConstants, PremiumDetails limitedOfferDetails,
                                                              PremiumDetails conversationPanelDetails) {
        return instance.providePremiumTalkaoDI(conversationPanelVMFactory, detailedConstants, limitedOfferDetails, conversationPanelDetails);
    }
}
