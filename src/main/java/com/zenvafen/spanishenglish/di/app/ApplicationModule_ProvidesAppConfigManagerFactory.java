/*
 * Supplies an AppConfigManager by taking AppSettings from the injected provider and passing them
 * to ApplicationModule.providesAppConfigManager. get() repeats that lookup and module call every
 * time it runs, and it throws a NullPointerException with the given message on a null result.
 * proxyProvidesAppConfigManager calls the module with caller-given AppSettings and returns its
 * result unchecked.
 */
package com.zenvafen.spanishenglish.di.app;

import com.zenvafen.helper.config.AppConfigManager;
import com.zenvafen.spanishenglish.AppSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesAppConfigManagerFactory implements Factory<AppConfigManager> {
    private final ApplicationModule module;

    /**
     * This provider is read only in get(), so AppSettings are not requested when the factory is
     * built.
     */
    private final Provider<AppSettings> appSettingsProvider;

    public ApplicationModule_ProvidesAppConfigManagerFactory(
            ApplicationModule module, Provider<AppSettings> appSettingsProvider) {
        this.module = module;
        this.appSettingsProvider = appSettingsProvider;
    }

    @Override
    public AppConfigManager get() {
        return Preconditions.checkNotNull(
                module.providesAppConfigManager(appSettingsProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AppConfigManager> create(
            ApplicationModule module, Provider<AppSettings> appSettingsProvider) {
        return new ApplicationModule_ProvidesAppConfigManagerFactory(module, appSettingsProvider);
    }

    /**
     * Proxies {@link ApplicationModule#providesAppConfigManager(AppSettings)}
     */
    public static AppConfigManager proxyProvidesAppConfigManager(
            ApplicationModule instance, AppSettings appSettings) {
        return instance.providesAppConfigManager(appSettings);
    }
}
