/*
 * Supplies a WordsAPIHelper from ApplicationModule.providesWordsAPIHelper, which takes no inputs.
 * get() forwards to the module on every call and throws a NullPointerException with the given
 * message if the module returns null. proxyProvidesWordsAPIHelper forwards the same way but passes
 * a null result straight through.
 */
package com.zenvafen.spanishenglish.di.app;

import com.zenvafen.helper.wordsapi.WordsAPIHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesWordsAPIHelperFactory implements Factory<WordsAPIHelper> {
    private final ApplicationModule module;

    public ApplicationModule_ProvidesWordsAPIHelperFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public WordsAPIHelper get() {
        return Preconditions.checkNotNull(
                module.providesWordsAPIHelper(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<WordsAPIHelper> create(ApplicationModule module) {
        return new ApplicationModule_ProvidesWordsAPIHelperFactory(module);
    }

    /**
     * Proxies {@link ApplicationModule#providesWordsAPIHelper()}
     */
    public static WordsAPIHelper proxyProvidesWordsAPIHelper(ApplicationModule instance) {
        return instance.providesWordsAPIHelper();
    }
}
