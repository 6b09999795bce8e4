/*
 * Supplies a LanguageHelper through Dagger's Factory interface. Each get() takes a Context from
 * the held provider, passes it to the module's provideLanguageHelper, and rejects a null result
 * with the message below. create is a static shortcut for the constructor.
 */
package com.zenvafen.spanishenglish.di.app;

import android.content.Context;

import com.zenvafen.helper.translate.LanguageHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLanguageHelperFactory implements Factory<LanguageHelper> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    public ApplicationModule_ProvideLanguageHelperFactory(ApplicationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public LanguageHelper get() {
        // Nothing is cached here, so each call runs the context provider and the module method
        // again.
        return Preconditions.checkNotNull(
                module.provideLanguageHelper(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LanguageHelper> create(ApplicationModule module, Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideLanguageHelperFactory(module, contextProvider);
    }
}
