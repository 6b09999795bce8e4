/*
 * Supplies a TalkaoApiClient from ApplicationModule.provideTalkaoApiClient, which needs no inputs.
 * get() rejects a null result with a NullPointerException, while proxyProvideTalkaoApiClient hands
 * back whatever the module returns.
 */
package com.zenvafen.spanishenglish.di.app;

import com.zenvafen.talkaoapi.TalkaoApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideTalkaoApiClientFactory implements Factory<TalkaoApiClient> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideTalkaoApiClientFactory(ApplicationModule module) {
        this.module = module;
    }

    /**
     * Nothing is stored between calls, so each get() asks the module for a client again; whether
     * the same client comes back is up to the module.
     */
    @Override
    public TalkaoApiClient get() {
        return Preconditions.checkNotNull(
                module.provideTalkaoApiClient(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TalkaoApiClient> create(ApplicationModule module) {
        return new ApplicationModule_ProvideTalkaoApiClientFactory(module);
    }

    /**
     * Proxies {@link ApplicationModule#provideTalkaoApiClient()}
     */
    public static TalkaoApiClient proxyProvideTalkaoApiClient(ApplicationModule instance) {
        return instance.provideTalkaoApiClient();
    }
}
