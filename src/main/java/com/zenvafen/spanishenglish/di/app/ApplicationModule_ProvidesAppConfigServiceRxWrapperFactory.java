/*
 * Supplies an AppConfigServiceRxWrapper by taking an AppConfigService and an AppConfigManager from
 * injected providers and passing both to ApplicationModule.providesAppConfigServiceRxWrapper. On
 * every call, get() resolves the service before the manager and rejects a null result.
 * proxyProvidesAppConfigServiceRxWrapper makes the same module call with caller-held values and no
 * null check.
 */
package com.zenvafen.spanishenglish.di.app;

import com.zenvafen.helper.config.AppConfigManager;
import com.zenvafen.helper.config.AppConfigService;
import com.zenvafen.spanishenglish.config.AppConfigServiceRxWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesAppConfigServiceRxWrapperFactory implements Factory<AppConfigServiceRxWrapper> {
    private final ApplicationModule module;

    private final Provider<AppConfigService> appConfigServiceProvider;

    /**
     * This is the second argument to the module method. It is requested only when get() runs and
     * only after the AppConfigService provider has returned, so if that provider fails, this one
     * is never asked.
     */
    private final Provider<AppConfigManager> appConfigManagerProvider;

    public ApplicationModule_ProvidesAppConfigServiceRxWrapperFactory(
            ApplicationModule module,
            Provider<AppConfigService> appConfigServiceProvider,
            Provider<AppConfigManager> appConfigManagerProvider) {
        this.module = module;
        this.appConfigServiceProvider = appConfigServiceProvider;
        this.appConfigManagerProvider = appConfigManagerProvider;
    }

    @Override
    public AppConfigServiceRxWrapper get() {
        return Preconditions.checkNotNull(
                module.providesAppConfigServiceRxWrapper(
                        appConfigServiceProvider.get(), appConfigManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Mirrors the constructor's argument order; each call builds a separate factory over the same
     * module and providers.
     */
    public static Factory<AppConfigServiceRxWrapper> create(
            ApplicationModule module,
            Provider<AppConfigService> appConfigServiceProvider,
            Provider<AppConfigManager> appConfigManagerProvider) {
        return new ApplicationModule_ProvidesAppConfigServiceRxWrapperFactory(
                module, appConfigServiceProvider, appConfigManagerProvider);
    }

    /**
     * Proxies {@link ApplicationModule#providesAppConfigServiceRxWrapper(AppConfigService,
     *     AppConfigManager)}
     */
    public static AppConfigServiceRxWrapper proxyProvidesAppConfigServiceRxWrapper(
            ApplicationModule instance,
            AppConfigService appConfigService,
            AppConfigManager appConfigManager) {
        return instance.providesAppConfigServiceRxWrapper(appConfigService, appConfigManager);
    }
}
