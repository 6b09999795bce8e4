/*
 * Builds the app's object graph: a Builder collects four modules, the constructor wires one
 * caching provider per dependency, and the public inject methods push those shared objects into
 * activities, a fragment, a presenter and two adapters through their member injectors. The getters
 * hand the same objects to code that asks for them directly. Every provider is wrapped by
 * DoubleCheck, so its object is created on the first get() and reused afterwards, which makes each
 * dependency a single instance for the life of this component. Providers must be created in
 * dependency order, because each factory captures the provider fields it needs at the moment it is
 * created.
 */
package com.zenvafen.spanishenglish.di.app;

import android.content.Context;
import android.media.MediaPlayer;

import com.appgroup.premium.PremiumHelper;
import com.appgroup.premium.data.reminder.SubscriptionReminderRepository;
import com.appgroup.premium.visual.DetailedConstants;
import com.appgroup.premium.visual.PremiumDetails;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.talkao.premium.dependencyInjection.PremiumTalkaoDI;
import com.talkao.premium.view.ConversationPanelVMFactory;
import com.talkao.premium.view.freeAndOtherPlans.ActivityConversationPanel;
import com.talkao.premium.view.freeAndOtherPlans.ActivityConversationPanel_MembersInjector;
import com.talkao.premium.view.freeAndOtherPlans.ConversationPanelLauncher;
import com.talkao.premium.view.limitedOffer.ActivityLimitedOffer;
import com.talkao.premium.view.limitedOffer.ActivityLimitedOffer_MembersInjector;
import com.talkao.premium.view.limitedOffer.LimitedOfferPanelLauncher;
import com.zenvafen.billing.billingapi.BillingApiClient;
import com.zenvafen.billing.googleaccountapi.GoogleCredentials;
import com.zenvafen.helper.config.AppConfigManager;
import com.zenvafen.helper.config.AppConfigService;
import com.zenvafen.helper.speaker.Speaker;
import com.zenvafen.helper.translate.LanguageHelper;
import com.zenvafen.helper.translate.Translator;
import com.zenvafen.helper.translate.microsoft.MicrosoftTranslatorServiceV3;
import com.zenvafen.helper.tts.TextToSpeechService;
import com.zenvafen.helper.wordsapi.WordsAPIHelper;
import com.zenvafen.spanishenglish.AppSettings;
import com.zenvafen.spanishenglish.HistoryRecyclerViewAdapter;
import com.zenvafen.spanishenglish.HistoryRecyclerViewAdapter_MembersInjector;
import com.zenvafen.spanishenglish.HistoryWithNativeAdsAdapter;
import com.zenvafen.spanishenglish.HistoryWithNativeAdsAdapter_MembersInjector;
import com.zenvafen.spanishenglish.LoadingActivity;
import com.zenvafen.spanishenglish.LoadingActivity_MembersInjector;
import com.zenvafen.spanishenglish.MainActivity;
import com.zenvafen.spanishenglish.MainActivity_MembersInjector;
import com.zenvafen.spanishenglish.SearchActivity;
import com.zenvafen.spanishenglish.SearchActivity_MembersInjector;
import com.zenvafen.spanishenglish.config.AppConfigServiceRxWrapper;
import com.zenvafen.spanishenglish.settings.SettingsActivity;
import com.zenvafen.spanishenglish.settings.SettingsActivity_MembersInjector;
import com.zenvafen.spanishenglish.settings.SettingsFragment;
import com.zenvafen.spanishenglish.settings.SettingsFragment_MembersInjector;
import com.zenvafen.spanishenglish.settings.SettingsPresenter;
import com.zenvafen.spanishenglish.settings.SettingsPresenter_MembersInjector;
import com.zenvafen.spanishenglish.viewmodel.MainActivityVMFactory;
import com.zenvafen.talkaoapi.TalkaoApiClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.solovyev.android.checkout.Billing;

/**
 * Holds one provider field per dependency; initialize assigns each field once, and after that the
 * fields are only read.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<GoogleCredentials> provideGoogleCredentialsProvider;

  private Provider<BillingApiClient> provideBillingApiClientProvider;

  private Provider<Context> provideContextProvider;

  private Provider<Billing> provideBillingProvider;

  private Provider<AppSettings> provideAppSettingProvider;

  private Provider<AppConfigService> provideAppConfigServiceProvider;

  private Provider<AppConfigManager> providesAppConfigManagerProvider;

  private Provider<AppConfigServiceRxWrapper> providesAppConfigServiceRxWrapperProvider;

  private Provider<MicrosoftTranslatorServiceV3> provideMicrosoftTranslateServiceProvider;

  private Provider<LanguageHelper> provideLanguageHelperProvider;

  private Provider<TextToSpeechService> provideTextToSpeechServiceProvider;

  /**
   * The one MediaPlayer built here is handed to the Speaker factory, so every Speaker user plays
   * through the same player.
   */
  private Provider<MediaPlayer> provideMediaPlayerProvider;

  private Provider<Speaker> provideSpeakerProvider;

  private Provider<TalkaoApiClient> provideTalkaoApiClientProvider;

  private Provider<Translator> provideTranslatorProvider;

  private Provider<PremiumHelper> providesPremiumHelperProvider;

  private Provider<SubscriptionReminderRepository> providesSubscriptionsReminderProvider;

  private Provider<DetailedConstants> providesDetailedConstantsProvider;

  /**
   * Two providers share the PremiumDetails type, so the field, not the type, decides which detail
   * set a consumer receives; both feed the conversation panel factory and PremiumTalkaoDI.
   */
  private Provider<PremiumDetails> provideLimitedOfferDetailsProvider;

  private Provider<PremiumDetails> provideOtherPlansDetailsProvider;

  private Provider<ConversationPanelVMFactory> provideConversationPanelVMFactoryProvider;

  /**
   * Read only through getPremiumTalkaoDI; none of the inject methods below use it.
   */
  private Provider<PremiumTalkaoDI> providePremiumTalkaoDIProvider;

  private Provider<ConversationPanelLauncher> provideConverstionPanelLauncherBuilderProvider;

  private Provider<LimitedOfferPanelLauncher> provideLimitedOfferLauncherBuilderProvider;

  private Provider<WordsAPIHelper> providesWordsAPIHelperProvider;

  private Provider<MainActivityVMFactory> provideMainViewModelFactoryProvider;

  /**
   * Private, so the only way in is Builder.build, which has already filled in default modules or
   * rejected a missing ApplicationModule.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);

  }

  /**
   * Starting point for callers: set the modules, then call build.
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.providesPremiumHelperProvider = DoubleCheck.provider(PremiumModule_ProvidesPremiumHelperFactory.create(builder.premiumModule));
    this.provideGoogleCredentialsProvider = DoubleCheck.provider(ApplicationModule_ProvideGoogleCredentialsFactory.create(builder.applicationModule));
    this.provideBillingApiClientProvider = DoubleCheck.provider(ApplicationModule_ProvideBillingApiClientFactory.create(builder.applicationModule, provideGoogleCredentialsProvider));
    // Context is shared by many later factories (subscription reminder, settings, translator
    // service, language helper, translator, limited-offer launcher), so it has to be assigned
    // before all of them.
    this.provideContextProvider = DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(builder.applicationModule));
    this.providesSubscriptionsReminderProvider = DoubleCheck.provider(PremiumModule_ProvidesSubscriptionsReminderFactory.create(builder.premiumModule, provideContextProvider));
    this.provideBillingProvider = DoubleCheck.provider(ApplicationModule_ProvideBillingFactory.create(builder.applicationModule));
    this.provideAppSettingProvider = DoubleCheck.provider(ApplicationModule_ProvideAppSettingFactory.create(builder.applicationModule, provideContextProvider));
    this.provideAppConfigServiceProvider = DoubleCheck.provider(ApplicationModule_ProvideAppConfigServiceFactory.create(builder.applicationModule));
    // Settings, then config manager, then the Rx wrapper: each step needs the provider assigned on
    // the line before it.
    this.providesAppConfigManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidesAppConfigManagerFactory.create(builder.applicationModule, provideAppSettingProvider));
    this.providesAppConfigServiceRxWrapperProvider = DoubleCheck.provider(ApplicationModule_ProvidesAppConfigServiceRxWrapperFactory.create(builder.applicationModule, provideAppConfigServiceProvider, providesAppConfigManagerProvider));
    this.provideMicrosoftTranslateServiceProvider = DoubleCheck.provider(ApplicationModule_ProvideMicrosoftTranslateServiceFactory.create(builder.applicationModule, provideContextProvider));
    this.provideLanguageHelperProvider = DoubleCheck.provider(ApplicationModule_ProvideLanguageHelperFactory.create(builder.applicationModule, provideContextProvider));
    // Text-to-speech needs both the language helper and the translator service, which are assigned
    // on the two lines just above.
    this.provideTextToSpeechServiceProvider = DoubleCheck.provider(ApplicationModule_ProvideTextToSpeechServiceFactory.create(builder.applicationModule, provideLanguageHelperProvider, provideMicrosoftTranslateServiceProvider));
    this.provideMediaPlayerProvider = DoubleCheck.provider(ApplicationModule_ProvideMediaPlayerFactory.create(builder.applicationModule));
    this.provideSpeakerProvider = DoubleCheck.provider(ApplicationModule_ProvideSpeakerFactory.create(builder.applicationModule, provideMediaPlayerProvider));
    this.provideTalkaoApiClientProvider = DoubleCheck.provider(ApplicationModule_ProvideTalkaoApiClientFactory.create(builder.applicationModule));
    // The translator combines four providers built earlier, so asking for it first also creates
    // any of them that do not exist yet.
    this.provideTranslatorProvider = DoubleCheck.provider(ApplicationModule_ProvideTranslatorFactory.create(builder.applicationModule, provideContextProvider, provideLanguageHelperProvider, provideMicrosoftTranslateServiceProvider, provideTalkaoApiClientProvider));
    this.provideConverstionPanelLauncherBuilderProvider = DoubleCheck.provider(PremiumLaunchersModule_ProvideConverstionPanelLauncherBuilderFactory.create(builder.premiumLaunchersModule));
    this.provideLimitedOfferLauncherBuilderProvider = DoubleCheck.provider(PremiumLaunchersModule_ProvideLimitedOfferLauncherBuilderFactory.create(builder.premiumLaunchersModule, provideContextProvider));
    this.providesWordsAPIHelperProvider = DoubleCheck.provider(ApplicationModule_ProvidesWordsAPIHelperFactory.create(builder.applicationModule));
    // The main view model factory depends on the subscription reminder repository wired near the
    // top, not on anything in the view model module itself.
    this.provideMainViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideMainViewModelFactoryFactory.create(builder.viewModelFactoryModule, providesSubscriptionsReminderProvider));
    this.providesDetailedConstantsProvider = DoubleCheck.provider(PremiumModule_ProvidesDetailedConstantsFactory.create(builder.premiumModule));
    this.provideLimitedOfferDetailsProvider = DoubleCheck.provider(PremiumModule_ProvideLimitedOfferDetailsFactory.create(builder.premiumModule));
    this.provideOtherPlansDetailsProvider = DoubleCheck.provider(PremiumModule_ProvideOtherPlansDetailsFactory.create(builder.premiumModule));
    // Gathers the premium helper, billing and the three premium detail providers, all assigned
    // above, into a single conversation panel view model factory.
    this.provideConversationPanelVMFactoryProvider = DoubleCheck.provider(PremiumModule_ProvideConversationPanelVMFactoryFactory.create(builder.premiumModule, providesPremiumHelperProvider, provideBillingProvider, providesDetailedConstantsProvider, provideLimitedOfferDetailsProvider, provideOtherPlansDetailsProvider));
    // PremiumTalkaoDI reuses the same view model factory provider, so it and both premium
    // activities share one factory instance.
    this.providePremiumTalkaoDIProvider = DoubleCheck.provider(ApplicationModule_ProvidePremiumTalkaoDIFactory.create(builder.applicationModule, provideConversationPanelVMFactoryProvider, providesDetailedConstantsProvider, provideLimitedOfferDetailsProvider, provideOtherPlansDetailsProvider));
  }

  @Override
  public void inject(LoadingActivity activity) {
    injectLoadingActivity(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(SettingsActivity activity) {
    injectSettingsActivity(activity);
  }

  @Override
  public void inject(SettingsFragment fragment) {
    injectSettingsFragment(fragment);
  }

  @Override
  public void inject(SettingsPresenter settingsPresenter) {
    injectSettingsPresenter(settingsPresenter);
  }

  @Override
  public void inject(HistoryWithNativeAdsAdapter historyWithNativesAdapter) {
    injectHistoryWithNativeAdsAdapter(historyWithNativesAdapter);
  }

  @Override
  public void inject(HistoryRecyclerViewAdapter recyclerViewAdapter) {
    injectHistoryRecyclerViewAdapter(recyclerViewAdapter);
  }

  @Override
  public void inject(ActivityLimitedOffer activityLimitedOffer) {
    injectActivityLimitedOffer(activityLimitedOffer);
  }

  @Override
  public void inject(ActivityConversationPanel activityConversationPanel) {
    injectActivityConversationPanel(activityConversationPanel);
  }

  @Override
  public Context getContext() {
    return provideContextProvider.get();
  }

  @Override
  public MicrosoftTranslatorServiceV3 getMicrosoftTranslatorService() {
    return provideMicrosoftTranslateServiceProvider.get();
  }

  @Override
  public LanguageHelper getLanguageHelper() {
    return provideLanguageHelperProvider.get();
  }

  @Override
  public Speaker getSpeaker() {
    return provideSpeakerProvider.get();
  }

  @Override
  public void inject(SearchActivity searchActivity) {
    injectSearchActivity(searchActivity);
  }

  @Override
  public PremiumTalkaoDI getPremiumTalkaoDI() {
    return providePremiumTalkaoDIProvider.get();
  }

  @Override
  public AppSettings getAppSettings() {
    return provideAppSettingProvider.get();
  }

  @Override
  public PremiumHelper getPremiumHelper() {
    return providesPremiumHelperProvider.get();
  }

  @Override
  public ConversationPanelLauncher getConversationPanelLauncher() {
    return provideConverstionPanelLauncherBuilderProvider.get();
  }

  /**
   * Returns the instance so calls can be chained, but the public inject methods discard it.
   */
  @CanIgnoreReturnValue
  private LoadingActivity injectLoadingActivity(LoadingActivity instance) {
    // Every injector call reads a provider, and the first read anywhere in the component creates
    // the object. LoadingActivity is the only target given the BillingApiClient, so injecting it
    // is what first builds the Google credentials that client depends on.
    LoadingActivity_MembersInjector.injectPremiumHelper(instance, providesPremiumHelperProvider.get());
    LoadingActivity_MembersInjector.injectBillingApiClient(instance, provideBillingApiClientProvider.get());
    LoadingActivity_MembersInjector.injectMSubscriptionReminderRepository(instance, providesSubscriptionsReminderProvider.get());
    LoadingActivity_MembersInjector.injectBilling(instance, provideBillingProvider.get());
    LoadingActivity_MembersInjector.injectAppSettings(instance, provideAppSettingProvider.get());
    LoadingActivity_MembersInjector.injectAppConfigServiceRxWrapper(instance, providesAppConfigServiceRxWrapperProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private MainActivity injectMainActivity(MainActivity instance) {
    // MainActivity receives the widest set of dependencies; the first time it is injected, these
    // gets may build the translator service, language helper, Talkao client and media player as
    // side effects.
    MainActivity_MembersInjector.injectMicrosoftTranslatorServiceV3(instance, provideMicrosoftTranslateServiceProvider.get());
    MainActivity_MembersInjector.injectTextToSpeechService(instance, provideTextToSpeechServiceProvider.get());
    MainActivity_MembersInjector.injectSpeaker(instance, provideSpeakerProvider.get());
    MainActivity_MembersInjector.injectTranslator(instance, provideTranslatorProvider.get());
    MainActivity_MembersInjector.injectLanguageHelper(instance, provideLanguageHelperProvider.get());
    MainActivity_MembersInjector.injectPremiumHelper(instance, providesPremiumHelperProvider.get());
    MainActivity_MembersInjector.injectAppSettings(instance, provideAppSettingProvider.get());
    MainActivity_MembersInjector.injectMConversationPanelLauncher(instance, provideConverstionPanelLauncherBuilderProvider.get());
    MainActivity_MembersInjector.injectLimitedOfferPanelLauncher(instance, provideLimitedOfferLauncherBuilderProvider.get());
    MainActivity_MembersInjector.injectWordsAPIHelper(instance, providesWordsAPIHelperProvider.get());
    MainActivity_MembersInjector.injectAppConfigServiceRxWrapper(instance, providesAppConfigServiceRxWrapperProvider.get());
    MainActivity_MembersInjector.injectMBilling(instance, provideBillingProvider.get());
    // Requesting the view model factory also creates the subscription reminder repository if
    // LoadingActivity has not created it already.
    MainActivity_MembersInjector.injectVmFactory(instance, provideMainViewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    SettingsActivity_MembersInjector.injectPremiumHelper(instance, providesPremiumHelperProvider.get());
    SettingsActivity_MembersInjector.injectBilling(instance, provideBillingProvider.get());
    SettingsActivity_MembersInjector.injectAppSettings(instance, provideAppSettingProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsFragment_MembersInjector.injectPremiumHelper(instance, providesPremiumHelperProvider.get());
    SettingsFragment_MembersInjector.injectConversationPanelLauncher(instance, provideConverstionPanelLauncherBuilderProvider.get());
    SettingsFragment_MembersInjector.injectLimitedOfferPanelLauncher(instance, provideLimitedOfferLauncherBuilderProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private SettingsPresenter injectSettingsPresenter(SettingsPresenter instance) {
    SettingsPresenter_MembersInjector.injectPremiumHelper(instance, providesPremiumHelperProvider.get());
    SettingsPresenter_MembersInjector.injectAppSettings(instance, provideAppSettingProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private HistoryWithNativeAdsAdapter injectHistoryWithNativeAdsAdapter(
      HistoryWithNativeAdsAdapter instance) {
    // Both history adapters receive the same four dependencies, and because the providers cache,
    // they share the very same instances.
    HistoryWithNativeAdsAdapter_MembersInjector.injectTextToSpeechService(instance, provideTextToSpeechServiceProvider.get());
    HistoryWithNativeAdsAdapter_MembersInjector.injectSpeaker(instance, provideSpeakerProvider.get());
    HistoryWithNativeAdsAdapter_MembersInjector.injectAppSettings(instance, provideAppSettingProvider.get());
    HistoryWithNativeAdsAdapter_MembersInjector.injectAppConfigServiceRxWrapper(instance, providesAppConfigServiceRxWrapperProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private HistoryRecyclerViewAdapter injectHistoryRecyclerViewAdapter(
      HistoryRecyclerViewAdapter instance) {
    HistoryRecyclerViewAdapter_MembersInjector.injectTextToSpeechService(instance, provideTextToSpeechServiceProvider.get());
    HistoryRecyclerViewAdapter_MembersInjector.injectSpeaker(instance, provideSpeakerProvider.get());
    HistoryRecyclerViewAdapter_MembersInjector.injectAppSettings(instance, provideAppSettingProvider.get());
    HistoryRecyclerViewAdapter_MembersInjector.injectAppConfigServiceRxWrapper(instance, providesAppConfigServiceRxWrapperProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ActivityLimitedOffer injectActivityLimitedOffer(ActivityLimitedOffer instance) {
    // The limited-offer activity gets the conversation panel view model factory, the same instance
    // that ActivityConversationPanel gets.
    ActivityLimitedOffer_MembersInjector.injectPremiumTalkaoPanelFactory(instance, provideConversationPanelVMFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ActivityConversationPanel injectActivityConversationPanel(
      ActivityConversationPanel instance) {
    ActivityConversationPanel_MembersInjector.injectConversationPanelVMFactory(instance, provideConversationPanelVMFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private SearchActivity injectSearchActivity(SearchActivity instance) {
    SearchActivity_MembersInjector.injectSpeaker(instance, provideSpeakerProvider.get());
    SearchActivity_MembersInjector.injectTextToSpeechService(instance, provideTextToSpeechServiceProvider.get());
    SearchActivity_MembersInjector.injectPremiumHelper(instance, providesPremiumHelperProvider.get());
    SearchActivity_MembersInjector.injectAppSettings(instance, provideAppSettingProvider.get());
    SearchActivity_MembersInjector.injectAppConfigServiceRxWrapper(instance, providesAppConfigServiceRxWrapperProvider.get());
    return instance;
  }

  /**
   * Collects the modules; every setter returns the builder so calls can be chained, and a module
   * that is never set is handled in build.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private PremiumModule premiumModule;

    private PremiumLaunchersModule premiumLaunchersModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private Builder() {
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // checkNotNull throws NullPointerException on a null argument, so null never reaches a field
      // through a setter.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder premiumModule(PremiumModule premiumModule) {
      this.premiumModule = Preconditions.checkNotNull(premiumModule);
      return this;
    }

    public Builder premiumLaunchersModule(PremiumLaunchersModule premiumLaunchersModule) {
      this.premiumLaunchersModule = Preconditions.checkNotNull(premiumLaunchersModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    /**
     * Three modules fall back to fresh default instances, but ApplicationModule has no default:
     * calling builder().build() without it throws IllegalStateException naming that class. Each
     * build call produces a separate component with its own caches, so two builds give two sets of
     * singletons.
     */
    public ApplicationComponent build() {
      if (premiumModule == null) {
        this.premiumModule = new PremiumModule();
      }
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (premiumLaunchersModule == null) {
        this.premiumLaunchersModule = new PremiumLaunchersModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      // By this point all four module fields are non-null, which initialize relies on when it
      // passes them to the factories.
      return new DaggerApplicationComponent(this);
    }
  }
}
