/*
 * Declares the single application-wide object graph, built from four modules, that fills @Inject
 * members in the listed activities, fragment, adapters and presenter and also hands out a few
 * shared services directly. Each binding marked ApplicationScope is created once per component
 * instance, so the getters and the injected fields see the same objects.
 */
package com.zenvafen.spanishenglish.di.app;

import android.content.Context;

import com.appgroup.premium.PremiumHelper;
import com.talkao.premium.dependencyInjection.PremiumTalkaoDI;
import com.talkao.premium.view.freeAndOtherPlans.ActivityConversationPanel;
import com.talkao.premium.view.freeAndOtherPlans.ConversationPanelLauncher;
import com.talkao.premium.view.limitedOffer.ActivityLimitedOffer;
import com.zenvafen.helper.speaker.Speaker;
import com.zenvafen.helper.translate.LanguageHelper;
import com.zenvafen.helper.translate.microsoft.MicrosoftTranslatorServiceV3;
import com.zenvafen.spanishenglish.AppSettings;
import com.zenvafen.spanishenglish.HistoryRecyclerViewAdapter;
import com.zenvafen.spanishenglish.HistoryWithNativeAdsAdapter;
import com.zenvafen.spanishenglish.LoadingActivity;
import com.zenvafen.spanishenglish.MainActivity;
import com.zenvafen.spanishenglish.SearchActivity;
import com.zenvafen.spanishenglish.di.DaggerScope;
import com.zenvafen.spanishenglish.settings.SettingsActivity;
import com.zenvafen.spanishenglish.settings.SettingsFragment;
import com.zenvafen.spanishenglish.settings.SettingsPresenter;

import dagger.Component;

@DaggerScope.ApplicationScope
@Component(modules = {ApplicationModule.class, PremiumModule.class, PremiumLaunchersModule.class, ViewModelFactoryModule.class})
public interface ApplicationComponent {

    // Each inject method only sets the members of an object the caller has already created; it
    // never constructs that object.
    void inject(LoadingActivity activity);

    void inject(MainActivity activity);

    void inject(SettingsActivity activity);

    void inject(SettingsFragment fragment);

    void inject(SettingsPresenter settingsPresenter);

    void inject(HistoryWithNativeAdsAdapter historyWithNativesAdapter);

    void inject(HistoryRecyclerViewAdapter recyclerViewAdapter);

    void inject(ActivityLimitedOffer activityLimitedOffer);

    void inject(ActivityConversationPanel activityConversationPanel);

    void inject(SearchActivity searchActivity);

    // These provision methods let code without its own inject method fetch shared instances; the
    // Context returned is the App given to ApplicationModule.
    Context getContext();

    MicrosoftTranslatorServiceV3 getMicrosoftTranslatorService();

    LanguageHelper getLanguageHelper();

    Speaker getSpeaker();

    PremiumTalkaoDI getPremiumTalkaoDI();

    AppSettings getAppSettings();

    PremiumHelper getPremiumHelper();

    ConversationPanelLauncher getConversationPanelLauncher();
}
