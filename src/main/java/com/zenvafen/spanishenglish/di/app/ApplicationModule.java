/*
 * Supplies the app-wide objects: the App and Billing passed to the constructor, settings, the
 * config service and its Rx wrapper, the Microsoft translator and speech service, text to speech,
 * a media player with its Speaker, clients for the other remote services and the premium DI
 * object. Every provider is ApplicationScope, so each object is built at most once per component
 * and shared by all who inject it. Several of them chain; for example, TextToSpeechServiceImpl
 * takes the LanguageHelper and the Microsoft service provided here.
 */
package com.zenvafen.spanishenglish.di.app;

import android.content.Context;
import android.media.MediaPlayer;

import com.appgroup.premium.visual.DetailedConstants;
import com.appgroup.premium.visual.PremiumDetails;
import com.talkao.premium.dependencyInjection.PremiumTalkaoDI;
import com.talkao.premium.view.ConversationPanelVMFactory;
import com.zenvafen.billing.billingapi.BillingApiClient;
import com.zenvafen.billing.googleaccountapi.GoogleCredentials;
import com.zenvafen.helper.config.AppConfigManager;
import com.zenvafen.helper.config.AppConfigService;
import com.zenvafen.helper.speaker.Speaker;
import com.zenvafen.helper.talkaoapi.TalkaoAPIHelper;
import com.zenvafen.helper.translate.LanguageHelper;
import com.zenvafen.helper.translate.Translator;
import com.zenvafen.helper.translate.microsoft.MicrosoftTranslatorServiceV3;
import com.zenvafen.helper.tts.TextToSpeechService;
import com.zenvafen.helper.tts.TextToSpeechServiceImpl;
import com.zenvafen.helper.wordsapi.WordsAPIHelper;
import com.zenvafen.spanishenglish.App;
import com.zenvafen.spanishenglish.AppSettings;
import com.zenvafen.spanishenglish.LanguageHelperImpl;
import com.zenvafen.spanishenglish.config.AppConfigServiceRxWrapper;
import com.zenvafen.spanishenglish.di.DaggerScope;
import com.zenvafen.talkaoapi.TalkaoApiClient;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import org.solovyev.android.checkout.Billing;

/**
 * App-wide bindings. The remote services are built with their hosts here, in the same form as the
 * policy host App.java gives.
 */
@Module
public class ApplicationModule {

    /**
     * Base URLs for the remote clients below; each goes to exactly one provider, and the
     * translator and speech hosts both go into MicrosoftTranslatorServiceV3.
     */
    private static final String APP_CONFIG_HOST = "http://config.example/";
    private static final String MICROSOFT_TRANSLATOR_HOST = "http://translator.example/";
    private static final String MICROSOFT_SPEECH_HOST = "http://speech.example/";
    private static final String TALKAO_API_HOST = "http://talkaoapi.example/";
    private static final String WORDS_API_HOST = "http://wordsapi.example/";

    /**
     * Both are made outside the graph and only passed through, so the module owns neither, and
     * whoever builds the module decides how long they live.
     */
    private final App app;
    private final Billing billing;

    public ApplicationModule(App app, Billing billing) {
        this.app = app;
        this.billing = billing;
    }

    @DaggerScope.ApplicationScope
    @Provides
    GoogleCredentials provideGoogleCredentials() {
        return new GoogleCredentials();
    }

    @DaggerScope.ApplicationScope
    @Provides
    BillingApiClient provideBillingApiClient(GoogleCredentials googleCredentials) {
        return new BillingApiClient(googleCredentials);
    }

    /**
     * Binding Context to the App means every consumer gets the application-wide context, never an
     * Activity.
     */
    @DaggerScope.ApplicationScope
    @Provides
    Context provideContext() {
        return app;
    }

    @DaggerScope.ApplicationScope
    @Provides
    Billing provideBilling() {
        return billing;
    }

    @DaggerScope.ApplicationScope
    @Provides
    AppSettings provideAppSetting(Context context) {
        return new AppSettings(context);
    }

    @DaggerScope.ApplicationScope
    @Provides
    AppConfigService provideAppConfigService() {
        return new AppConfigService(APP_CONFIG_HOST);
    }

    /**
     * AppConfigManager resolves to the same scoped AppSettings instance, so the Rx wrapper and
     * everything that injects AppSettings share one object.
     */
    @DaggerScope.ApplicationScope
    @Provides
    AppConfigManager providesAppConfigManager(AppSettings appSettings) {
        return appSettings;
    }

    @DaggerScope.ApplicationScope
    @Provides
    AppConfigServiceRxWrapper providesAppConfigServiceRxWrapper(AppConfigService appConfigService, AppConfigManager appConfigManager) {
        return new AppConfigServiceRxWrapper(appConfigService, appConfigManager);
    }

    @DaggerScope.ApplicationScope
    @Provides
    MicrosoftTranslatorServiceV3 provideMicrosoftTranslateService(Context context) {
        return new MicrosoftTranslatorServiceV3(context, MICROSOFT_TRANSLATOR_HOST, MICROSOFT_SPEECH_HOST);
    }

    /**
     * The instance App.onCreate made with LanguageHelperImpl.init.
     */
    @DaggerScope.ApplicationScope
    @Provides
    LanguageHelper provideLanguageHelper(Context context) {
        // The scope caches whatever getInstance returns on the first request, so
        // LanguageHelperImpl.init must already have run by then.
        return LanguageHelperImpl.getInstance();
    }

    @DaggerScope.ApplicationScope
    @Provides
    TextToSpeechService provideTextToSpeechService(LanguageHelper languageHelper, MicrosoftTranslatorServiceV3 microsoftTranslatorServiceV3) {
        return new TextToSpeechServiceImpl(languageHelper, microsoftTranslatorServiceV3);
    }

    /**
     * One MediaPlayer serves the whole process, and provideSpeaker wraps that same player, so all
     * playback goes through one Speaker.
     */
    @DaggerScope.ApplicationScope
    @Provides
    MediaPlayer provideMediaPlayer() {
        return new MediaPlayer();
    }

    @DaggerScope.ApplicationScope
    @Provides
    Speaker provideSpeaker(MediaPlayer mediaPlayer) {
        return new Speaker(mediaPlayer);
    }

    @DaggerScope.ApplicationScope
    @Provides
    TalkaoApiClient provideTalkaoApiClient() {
        return new TalkaoApiClient(TALKAO_API_HOST);
    }

    /**
     * The Translator reuses the same Microsoft service as text to speech and the single
     * TalkaoApiClient.
     */
    @DaggerScope.ApplicationScope
    @Provides
    Translator provideTranslator(Context context, LanguageHelper languageHelper, MicrosoftTranslatorServiceV3 microsoftTranslatorServiceV3, TalkaoApiClient talkaoApiClient) {
        return new Translator(microsoftTranslatorServiceV3, talkaoApiClient);
    }

    @DaggerScope.ApplicationScope
    @Provides
    WordsAPIHelper providesWordsAPIHelper() {
        return new WordsAPIHelper(WORDS_API_HOST);
    }

    @DaggerScope.ApplicationScope
    @Provides
    PremiumTalkaoDI providePremiumTalkaoDI(ConversationPanelVMFactory conversationPanelVMFactory,
                                           DetailedConstants detailedConstants,
                                           @Named("LIMITED_OFFER_DETAILS") PremiumDetails limitedOfferDetails,
                                           @Named("CONVERSATION_PANEL_DETAILS") PremiumDetails conversationPanelDetails) {
        return new PremiumTalkaoDI(conversationPanelVMFactory);
    }

    @DaggerScope.ApplicationScope
    @Provides
    TalkaoAPIHelper provideTalkaoAPIHelper() {
        return new TalkaoAPIHelper();
    }
}
