/*
 * Supplies a TextToSpeechService built by ApplicationModule.provideTextToSpeechService from a
 * LanguageHelper and a MicrosoftTranslatorServiceV3, each taken from its own injected provider. On
 * every call, get() resolves both providers, language helper first, and throws a
 * NullPointerException with the given message if the module returns null.
 * proxyProvideTextToSpeechService calls the same module method with values the caller passes in,
 * skipping both the providers and the null check.
 */
package com.zenvafen.spanishenglish.di.app;

import com.zenvafen.helper.translate.LanguageHelper;
import com.zenvafen.helper.translate.microsoft.MicrosoftTranslatorServiceV3;
import com.zenvafen.helper.tts.TextToSpeechService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideTextToSpeechServiceFactory implements Factory<TextToSpeechService> {
    private final ApplicationModule module;

    private final Provider<LanguageHelper> languageHelperProvider;

    /**
     * This provider is resolved only inside get(), so building the factory does not request the
     * translator service; the service is requested afresh each time get() runs.
     */
    private final Provider<MicrosoftTranslatorServiceV3> microsoftTranslatorServiceV3Provider;

    public ApplicationModule_ProvideTextToSpeechServiceFactory(
            ApplicationModule module,
            Provider<LanguageHelper> languageHelperProvider,
            Provider<MicrosoftTranslatorServiceV3> microsoftTranslatorServiceV3Provider) {
        this.module = module;
        this.languageHelperProvider = languageHelperProvider;
        this.microsoftTranslatorServiceV3Provider = microsoftTranslatorServiceV3Provider;
    }

    @Override
    public TextToSpeechService get() {
        return Preconditions.checkNotNull(
                module.provideTextToSpeechService(
                        languageHelperProvider.get(), microsoftTranslatorServiceV3Provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * A convenience over the constructor with the same argument order; each call gives a new
     * factory.
     */
    public static Factory<TextToSpeechService> create(
            ApplicationModule module,
            Provider<LanguageHelper> languageHelperProvider,
            Provider<MicrosoftTranslatorServiceV3> microsoftTranslatorServiceV3Provider) {
        return new ApplicationModule_ProvideTextToSpeechServiceFactory(
                module, languageHelperProvider, microsoftTranslatorServiceV3Provider);
    }

    /**
     * Proxies {@link ApplicationModule#provideTextToSpeechService(LanguageHelper,
     *     MicrosoftTranslatorServiceV3)}
     */
    public static TextToSpeechService proxyProvideTextToSpeechService(
            ApplicationModule instance,
            LanguageHelper languageHelper,
            MicrosoftTranslatorServiceV3 microsoftTranslatorServiceV3) {
        return instance.provideTextToSpeechService(languageHelper, microsoftTranslatorServiceV3);
    }
}
