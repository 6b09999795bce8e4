/*
 * Sets the four injected fields of a HistoryRecyclerViewAdapter: text-to-speech service, speaker,
 * app settings and the app-config wrapper. Dagger builds one injector through create, handing it
 * the component's providers. Each injectMembers call then asks every provider for a value and
 * passes it to the matching static setter, which writes the adapter field directly.
 */
package com.zenvafen.spanishenglish;

import com.zenvafen.helper.speaker.Speaker;
import com.zenvafen.helper.tts.TextToSpeechService;
import com.zenvafen.spanishenglish.config.AppConfigServiceRxWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryRecyclerViewAdapter_MembersInjector implements MembersInjector<HistoryRecyclerViewAdapter> {
  /**
   * Each provider is kept instead of its value, so every injectMembers call does its own get and
   * scoping stays with the component that built the provider.
   */
  private final Provider<TextToSpeechService> textToSpeechServiceProvider;

  private final Provider<Speaker> speakerProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<AppConfigServiceRxWrapper> appConfigServiceRxWrapperProvider;

  public HistoryRecyclerViewAdapter_MembersInjector(
      Provider<TextToSpeechService> textToSpeechServiceProvider,
      Provider<Speaker> speakerProvider, Provider<AppSettings> appSettingsProvider,
      Provider<AppConfigServiceRxWrapper> appConfigServiceRxWrapperProvider) {
    this.textToSpeechServiceProvider = textToSpeechServiceProvider;
    this.speakerProvider = speakerProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.appConfigServiceRxWrapperProvider = appConfigServiceRxWrapperProvider;
  }

  /**
   * Only stores the providers; no value is requested until injectMembers runs.
   */
  public static MembersInjector<HistoryRecyclerViewAdapter> create(
      Provider<TextToSpeechService> textToSpeechServiceProvider,
      Provider<Speaker> speakerProvider, Provider<AppSettings> appSettingsProvider,
      Provider<AppConfigServiceRxWrapper> appConfigServiceRxWrapperProvider) {
    return new HistoryRecyclerViewAdapter_MembersInjector(textToSpeechServiceProvider, speakerProvider, appSettingsProvider, appConfigServiceRxWrapperProvider);
  }

  @Override
  public void injectMembers(HistoryRecyclerViewAdapter instance) {
    // Fields are set in declaration order, and the adapter has none of them until this method
    // returns, so it must not use them before injection ends.
    injectTextToSpeechService(instance, textToSpeechServiceProvider.get());
    injectSpeaker(instance, speakerProvider.get());
    injectAppSettings(instance, appSettingsProvider.get());
    injectAppConfigServiceRxWrapper(instance, appConfigServiceRxWrapperProvider.get());
  }

  /**
   * These setters assign package-visible fields directly. The adapter fields therefore cannot be
   * private, and the adapter must stay in this package. A caller can also set one value without
   * going through a provider.
   */
  public static void injectTextToSpeechService(HistoryRecyclerViewAdapter instance,
      TextToSpeechService textToSpeechService) {
    instance.textToSpeechService = textToSpeechService;
  }

  public static void injectSpeaker(HistoryRecyclerViewAdapter instance, Speaker speaker) {
    instance.speaker = speaker;
  }

  public static void injectAppSettings(HistoryRecyclerViewAdapter instance,
      AppSettings appSettings) {
    instance.appSettings = appSettings;
  }

  public static void injectAppConfigServiceRxWrapper(HistoryRecyclerViewAdapter instance,
      AppConfigServiceRxWrapper appConfigServiceRxWrapper) {
    instance.appConfigServiceRxWrapper = appConfigServiceRxWrapper;
  }
}
