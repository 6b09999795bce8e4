/*
 * Wraps ApplicationModule.provideAppConfigService as a Factory so the component can ask for an
 * AppConfigService; get calls the module each time it is asked.
 */
package com.zenvafen.spanishenglish.di.app;

import com.zenvafen.helper.config.AppConfigService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAppConfigServiceFactory implements Factory<AppConfigService> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideAppConfigServiceFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public AppConfigService get() {
        // A null from the module fails here with this message instead of reaching the object being
        // injected.
        return Preconditions.checkNotNull(
                module.provideAppConfigService(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AppConfigService> create(ApplicationModule module) {
        return new ApplicationModule_ProvideAppConfigServiceFactory(module);
    }
}
