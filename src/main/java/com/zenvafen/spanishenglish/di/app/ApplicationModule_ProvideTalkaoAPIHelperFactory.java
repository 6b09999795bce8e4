/*
 * Supplies a TalkaoAPIHelper by calling ApplicationModule.provideTalkaoAPIHelper, which takes no
 * inputs. get() adds a null check that throws a NullPointerException, while
 * proxyProvideTalkaoAPIHelper returns the module's result unchanged.
 */
package com.zenvafen.spanishenglish.di.app;

import com.zenvafen.helper.talkaoapi.TalkaoAPIHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideTalkaoAPIHelperFactory implements Factory<TalkaoAPIHelper> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideTalkaoAPIHelperFactory(ApplicationModule module) {
        this.module = module;
    }

    /**
     * Every call reaches the module method again, because this factory keeps no cache; any reuse
     * of a single helper instance depends on the module.
     */
    @Override
    public TalkaoAPIHelper get() {
        return Preconditions.checkNotNull(
                module.provideTalkaoAPIHelper(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TalkaoAPIHelper> create(ApplicationModule module) {
        return new ApplicationModule_ProvideTalkaoAPIHelperFactory(module);
    }

    /**
     * Proxies {@link ApplicationModule#provideTalkaoAPIHelper()}
     */
    public static TalkaoAPIHelper proxyProvideTalkaoAPIHelper(ApplicationModule instance) {
        return instance.provideTalkaoAPIHelper();
    }
}
