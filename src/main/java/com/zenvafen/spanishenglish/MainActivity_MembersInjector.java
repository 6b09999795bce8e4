/*
 * Fills the dependency fields of a MainActivity from thirteen javax.inject providers. The
 * providers are held from construction, through create or the constructor. injectMembers pulls one
 * value from each provider and hands it to the matching static setter, which assigns a single
 * field. Nothing is injected at construction: the activity receives its dependencies only when
 * injectMembers is called on it, so activity code that reads these fields must run after that
 * call.
 */
package com.zenvafen.spanishenglish;

import com.appgroup.premium.PremiumHelper;
import com.talkao.premium.view.freeAndOtherPlans.ConversationPanelLauncher;
import com.talkao.premium.view.limitedOffer.LimitedOfferPanelLauncher;
import com.zenvafen.helper.speaker.Speaker;
import com.zenvafen.helper.translate.LanguageHelper;
import com.zenvafen.helper.translate.Translator;
import com.zenvafen.helper.translate.microsoft.MicrosoftTranslatorServiceV3;
import com.zenvafen.helper.tts.TextToSpeechService;
import com.zenvafen.helper.wordsapi.WordsAPIHelper;
import com.zenvafen.spanishenglish.config.AppConfigServiceRxWrapper;
import com.zenvafen.spanishenglish.viewmodel.MainActivityVMFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.solovyev.android.checkout.Billing;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Providers are stored instead of values, so each injection calls get again; whether that yields
   * a shared or a fresh object is up to each provider.
   */
  private final Provider<MicrosoftTranslatorServiceV3> microsoftTranslatorServiceV3Provider;

  private final Provider<TextToSpeechService> textToSpeechServiceProvider;

  private final Provider<Speaker> speakerProvider;

  private final Provider<Translator> translatorProvider;

  private final Provider<LanguageHelper> languageHelperProvider;

  private final Provider<PremiumHelper> premiumHelperProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<ConversationPanelLauncher> mConversationPanelLauncherProvider;

  private final Provider<LimitedOfferPanelLauncher> limitedOfferPanelLauncherProvider;

  private final Provider<WordsAPIHelper> wordsAPIHelperProvider;

  private final Provider<AppConfigServiceRxWrapper> appConfigServiceRxWrapperProvider;

  private final Provider<Billing> mBillingProvider;

  private final Provider<MainActivityVMFactory> vmFactoryProvider;

  /**
   * Stores the providers in the order given. Each of the thirteen parameters has its own Provider
   * type, so swapping two arguments fails to compile.
   */
  public MainActivity_MembersInjector(
      Provider<MicrosoftTranslatorServiceV3> microsoftTranslatorServiceV3Provider,
      Provider<TextToSpeechService> textToSpeechServiceProvider, Provider<Speaker> speakerProvider,
      Provider<Translator> translatorProvider, Provider<LanguageHelper> languageHelperProvider,
      Provider<PremiumHelper> premiumHelperProvider, Provider<AppSettings> appSettingsProvider,
      Provider<ConversationPanelLauncher> mConversationPanelLauncherProvider,
      Provider<LimitedOfferPanelLauncher> limitedOfferPanelLauncherProvider,
      Provider<WordsAPIHelper> wordsAPIHelperProvider,
      Provider<AppConfigServiceRxWrapper> appConfigServiceRxWrapperProvider,
      Provider<Billing> mBillingProvider, Provider<MainActivityVMFactory> vmFactoryProvider) {
    this.microsoftTranslatorServiceV3Provider = microsoftTranslatorServiceV3Provider;
    this.textToSpeechServiceProvider = textToSpeechServiceProvider;
    this.speakerProvider = speakerProvider;
    this.translatorProvider = translatorProvider;
    this.languageHelperProvider = languageHelperProvider;
    this.premiumHelperProvider = premiumHelperProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.mConversationPanelLauncherProvider = mConversationPanelLauncherProvider;
    this.limitedOfferPanelLauncherProvider = limitedOfferPanelLauncherProvider;
    this.wordsAPIHelperProvider = wordsAPIHelperProvider;
    this.appConfigServiceRxWrapperProvider = appConfigServiceRxWrapperProvider;
    this.mBillingProvider = mBillingProvider;
    this.vmFactoryProvider = vmFactoryProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor; it adds no checks and returns
   * the injector as its MembersInjector interface.
   */
  public static MembersInjector<MainActivity> create(
      Provider<MicrosoftTranslatorServiceV3> microsoftTranslatorServiceV3Provider,
      Provider<TextToSpeechService> textToSpeechServiceProvider, Provider<Speaker> speakerProvider,
      Provider<Translator> translatorProvider, Provider<LanguageHelper> languageHelperProvider,
      Provider<PremiumHelper> premiumHelperProvider, Provider<AppSettings> appSettingsProvider,
      Provider<ConversationPanelLauncher> mConversationPanelLauncherProvider,
      Provider<LimitedOfferPanelLauncher> limitedOfferPanelLauncherProvider,
      Provider<WordsAPIHelper> wordsAPIHelperProvider,
      Provider<AppConfigServiceRxWrapper> appConfigServiceRxWrapperProvider,
      Provider<Billing> mBillingProvider, Provider<MainActivityVMFactory> vmFactoryProvider) {
    return new MainActivity_MembersInjector(microsoftTranslatorServiceV3Provider,
        textToSpeechServiceProvider, speakerProvider, translatorProvider, languageHelperProvider,
        premiumHelperProvider, appSettingsProvider, mConversationPanelLauncherProvider,
        limitedOfferPanelLauncherProvider, wordsAPIHelperProvider,
        appConfigServiceRxWrapperProvider, mBillingProvider, vmFactoryProvider);
  }

  /**
   * Runs the thirteen setters in field-declaration order and calls get on each provider once per
   * call; if a provider throws, the fields after it stay unset while those before it keep their
   * new values.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    injectMicrosoftTranslatorServiceV3(instance, microsoftTranslatorServiceV3Provider.get());
    injectTextToSpeechService(instance, textToSpeechServiceProvider.get());
    injectSpeaker(instance, speakerProvider.get());
    injectTranslator(instance, translatorProvider.get());
    injectLanguageHelper(instance, languageHelperProvider.get());
    injectPremiumHelper(instance, premiumHelperProvider.get());
    // TranslationObserver later reads this AppSettings for the synonym API key, the rate count and
    // the auto-speak and clear-text settings.
    injectAppSettings(instance, appSettingsProvider.get());
    injectMConversationPanelLauncher(instance, mConversationPanelLauncherProvider.get());
    injectLimitedOfferPanelLauncher(instance, limitedOfferPanelLauncherProvider.get());
    injectWordsAPIHelper(instance, wordsAPIHelperProvider.get());
    injectAppConfigServiceRxWrapper(instance, appConfigServiceRxWrapperProvider.get());
    injectMBilling(instance, mBillingProvider.get());
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  /**
   * Each static setter writes one MainActivity field directly, so those fields must be visible
   * from this package; because the setters are static, one dependency can be set without building
   * an injector.
   */
  public static void injectMicrosoftTranslatorServiceV3(MainActivity instance,
      MicrosoftTranslatorServiceV3 microsoftTranslatorServiceV3) {
    // Plain assignment with no null check, so a null from the provider is stored as it is.
    instance.microsoftTranslatorServiceV3 = microsoftTranslatorServiceV3;
  }

  public static void injectTextToSpeechService(MainActivity instance,
      TextToSpeechService textToSpeechService) {
    instance.textToSpeechService = textToSpeechService;
  }

  /**
   * TtsSpeechCallback later asks this speaker whether it is playing before it starts a file.
   */
  public static void injectSpeaker(MainActivity instance, Speaker speaker) {
    instance.speaker = speaker;
  }

  public static void injectTranslator(MainActivity instance, Translator translator) {
    instance.translator = translator;
  }

  public static void injectLanguageHelper(MainActivity instance, LanguageHelper languageHelper) {
    instance.languageHelper = languageHelper;
  }

  public static void injectPremiumHelper(MainActivity instance, PremiumHelper premiumHelper) {
    instance.premiumHelper = premiumHelper;
  }

  public static void injectAppSettings(MainActivity instance, AppSettings appSettings) {
    instance.appSettings = appSettings;
  }

  public static void injectMConversationPanelLauncher(MainActivity instance,
      ConversationPanelLauncher mConversationPanelLauncher) {
    instance.mConversationPanelLauncher = mConversationPanelLauncher;
  }

  public static void injectLimitedOfferPanelLauncher(MainActivity instance,
      LimitedOfferPanelLauncher limitedOfferPanelLauncher) {
    instance.limitedOfferPanelLauncher = limitedOfferPanelLauncher;
  }

  /**
   * TranslationObserver uses this helper for the synonym lookups on both sides of a translation.
   */
  public static void injectWordsAPIHelper(MainActivity instance, WordsAPIHelper wordsAPIHelper) {
    instance.wordsAPIHelper = wordsAPIHelper;
  }

  public static void injectAppConfigServiceRxWrapper(MainActivity instance,
      AppConfigServiceRxWrapper appConfigServiceRxWrapper) {
    instance.appConfigServiceRxWrapper = appConfigServiceRxWrapper;
  }

  /**
   * Billing is only assigned here; this injector does not start or stop it.
   */
  public static void injectMBilling(MainActivity instance, Billing mBilling) {
    instance.mBilling = mBilling;
  }

  /**
   * vmFactory is set last; nothing here builds the view model, and the factory is only stored for
   * the activity to use.
   */
  public static void injectVmFactory(MainActivity instance, MainActivityVMFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
