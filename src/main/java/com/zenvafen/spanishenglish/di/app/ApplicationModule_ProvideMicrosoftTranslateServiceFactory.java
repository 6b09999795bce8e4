/*
 * Supplies a MicrosoftTranslatorServiceV3 by asking the injected Context provider for a Context
 * and handing it to ApplicationModule.provideMicrosoftTranslateService. Construction only stores
 * the module and the provider, so no work happens until get() is called, and each call to get()
 * repeats both the lookup and the module call.
 */
package com.zenvafen.spanishenglish.di.app;

import android.content.Context;

import com.zenvafen.helper.translate.microsoft.MicrosoftTranslatorServiceV3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMicrosoftTranslateServiceFactory implements Factory<MicrosoftTranslatorServiceV3> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    public ApplicationModule_ProvideMicrosoftTranslateServiceFactory(ApplicationModule module,
                                                                     Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * A null result from the module is turned into a NullPointerException carrying the message
     * below, so callers of get() never receive null.
     */
    @Override
    public MicrosoftTranslatorServiceV3 get() {
        return Preconditions.checkNotNull(
                module.provideMicrosoftTranslateService(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MicrosoftTranslatorServiceV3> create(ApplicationModule module,
                                                               Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideMicrosoftTranslateServiceFactory(module, contextProvider);
    }
}
