/*
 * Supplies a Translator by gathering a Context, a LanguageHelper, a MicrosoftTranslatorServiceV3
 * and a TalkaoApiClient from four injected providers and passing them to
 * ApplicationModule.provideTranslator. Construction stores only the module and the providers.
 * get() asks each provider once per call, in argument order, and then null-checks the module's
 * result. proxyProvideTranslator makes the same module call with caller-supplied values and
 * returns the result without a check.
 */
package com.zenvafen.spanishenglish.di.app;

import android.content.Context;

import com.zenvafen.helper.translate.LanguageHelper;
import com.zenvafen.helper.translate.Translator;
import com.zenvafen.helper.translate.microsoft.MicrosoftTranslatorServiceV3;
import com.zenvafen.talkaoapi.TalkaoApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideTranslatorFactory implements Factory<Translator> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    private final Provider<LanguageHelper> languageHelperProvider;

    private final Provider<MicrosoftTranslatorServiceV3> microsoftTranslatorServiceProvider;

    private final Provider<TalkaoApiClient> talkaoApiClientProvider;

    public ApplicationModule_ProvideTranslatorFactory(
            ApplicationModule module,
            Provider<Context> contextProvider,
            Provider<LanguageHelper> languageHelperProvider,
            Provider<MicrosoftTranslatorServiceV3> microsoftTranslatorServiceProvider,
            Provider<TalkaoApiClient> talkaoApiClientProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.languageHelperProvider = languageHelperProvider;
        this.microsoftTranslatorServiceProvider = microsoftTranslatorServiceProvider;
        this.talkaoApiClientProvider = talkaoApiClientProvider;
    }

    /**
     * Arguments are evaluated left to right, so the Context is fetched first and the
     * TalkaoApiClient last. If any provider throws, the later providers are not asked and
     * provideTranslator is never called. A null Translator becomes a NullPointerException with the
     * message below.
     */
    @Override
    public Translator get() {
        return Preconditions.checkNotNull(
                module.provideTranslator(
                        contextProvider.get(),
                        languageHelperProvider.get(),
                        microsoftTranslatorServiceProvider.get(),
                        talkaoApiClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Takes the same parameters in the same order as the constructor. The four provider types all
     * differ, so a misplaced argument fails to compile rather than wiring in the wrong dependency.
     */
    public static Factory<Translator> create(
            ApplicationModule module,
            Provider<Context> contextProvider,
            Provider<LanguageHelper> languageHelperProvider,
            Provider<MicrosoftTranslatorServiceV3> microsoftTranslatorServiceProvider,
            Provider<TalkaoApiClient> talkaoApiClientProvider) {
        return new ApplicationModule_ProvideTranslatorFactory(
                module,
                contextProvider,
                languageHelperProvider,
                microsoftTranslatorServiceProvider,
                talkaoApiClientProvider);
    }

    /**
     * Proxies {@link ApplicationModule#provideTranslator(Context, LanguageHelper,
     *     MicrosoftTranslatorServiceV3, TalkaoApiClient)}
     */
    public static Translator proxyProvideTranslator(
            ApplicationModule instance,
            Context context,
            LanguageHelper languageHelper,
            MicrosoftTranslatorServiceV3 microsoftTranslatorService,
            TalkaoApiClient talkaoApiClientHelper) {
        // The caller's talkaoApiClientHelper is passed as the module's TalkaoApiClient argument;
        // nothing here checks the inputs or the result for null.
        return instance.provideTranslator(
                context, languageHelper, microsoftTranslatorService, talkaoApiClientHelper);
    }
}
