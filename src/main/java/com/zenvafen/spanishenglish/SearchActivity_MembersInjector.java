/*
 * Copies five dependencies from Dagger providers into the matching fields of a SearchActivity. The
 * constructor, or the static create factory, stores one provider per dependency. injectMembers
 * then calls get on each provider in a fixed order (speaker, text-to-speech, premium, settings,
 * config) and passes each result to that field's static inject method. Those static setters can
 * also be called on their own to set a single field. The fields are assigned directly from this
 * class, so SearchActivity must keep them non-private and in this package.
 */
package com.zenvafen.spanishenglish;

import com.appgroup.premium.PremiumHelper;
import com.zenvafen.helper.speaker.Speaker;
import com.zenvafen.helper.tts.TextToSpeechService;
import com.zenvafen.spanishenglish.config.AppConfigServiceRxWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final Provider<Speaker> speakerProvider;

  private final Provider<TextToSpeechService> textToSpeechServiceProvider;

  private final Provider<PremiumHelper> premiumHelperProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<AppConfigServiceRxWrapper> appConfigServiceRxWrapperProvider;

  public SearchActivity_MembersInjector(Provider<Speaker> speakerProvider,
      Provider<TextToSpeechService> textToSpeechServiceProvider,
      Provider<PremiumHelper> premiumHelperProvider, Provider<AppSettings> appSettingsProvider,
      Provider<AppConfigServiceRxWrapper> appConfigServiceRxWrapperProvider) {
    this.speakerProvider = speakerProvider;
    this.textToSpeechServiceProvider = textToSpeechServiceProvider;
    this.premiumHelperProvider = premiumHelperProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.appConfigServiceRxWrapperProvider = appConfigServiceRxWrapperProvider;
  }

  /**
   * Does the same as the constructor, and its parameters come in the same order.
   */
  public static MembersInjector<SearchActivity> create(Provider<Speaker> speakerProvider,
      Provider<TextToSpeechService> textToSpeechServiceProvider,
      Provider<PremiumHelper> premiumHelperProvider, Provider<AppSettings> appSettingsProvider,
      Provider<AppConfigServiceRxWrapper> appConfigServiceRxWrapperProvider) {
    return new SearchActivity_MembersInjector(speakerProvider, textToSpeechServiceProvider, premiumHelperProvider, appSettingsProvider, appConfigServiceRxWrapperProvider);
  }

  /**
   * Takes a fresh value from every provider on each call, so injecting the same activity twice
   * overwrites all five fields with what the providers return the second time.
   */
  @Override
  public void injectMembers(SearchActivity instance) {
    injectSpeaker(instance, speakerProvider.get());
    injectTextToSpeechService(instance, textToSpeechServiceProvider.get());
    injectPremiumHelper(instance, premiumHelperProvider.get());
    injectAppSettings(instance, appSettingsProvider.get());
    injectAppConfigServiceRxWrapper(instance, appConfigServiceRxWrapperProvider.get());
  }

  /**
   * A plain field assignment with no null check, so a null argument just leaves the field null.
   */
  public static void injectSpeaker(SearchActivity instance, Speaker speaker) {
    instance.speaker = speaker;
  }

  public static void injectTextToSpeechService(SearchActivity instance,
      TextToSpeechService textToSpeechService) {
    instance.textToSpeechService = textToSpeechService;
  }

  public static void injectPremiumHelper(SearchActivity instance, PremiumHelper premiumHelper) {
    instance.premiumHelper = premiumHelper;
  }

  public static void injectAppSettings(SearchActivity instance, AppSettings appSettings) {
    instance.appSettings = appSettings;
  }

  public static void injectAppConfigServiceRxWrapper(SearchActivity instance,
      AppConfigServiceRxWrapper appConfigServiceRxWrapper) {
    instance.appConfigServiceRxWrapper = appConfigServiceRxWrapper;
  }
}
