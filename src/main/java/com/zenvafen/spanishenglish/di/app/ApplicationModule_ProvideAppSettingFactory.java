/*
 * Adapts ApplicationModule.provideAppSetting to a Factory. Each get first asks the Context
 * provider for the context and then passes it to the module, so both steps repeat on every call.
 */
package com.zenvafen.spanishenglish.di.app;

import android.content.Context;

import com.zenvafen.spanishenglish.AppSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAppSettingFactory implements Factory<AppSettings> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    public ApplicationModule_ProvideAppSettingFactory(ApplicationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public AppSettings get() {
        // checkNotNull throws a NullPointerException carrying this message if the module returns
        // null.
        return Preconditions.checkNotNull(
                module.provideAppSetting(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AppSettings> create(ApplicationModule module, Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideAppSettingFactory(module, contextProvider);
    }
}
