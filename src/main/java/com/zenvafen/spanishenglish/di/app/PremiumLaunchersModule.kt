/*
 * Provides Dagger bindings for the two premium panel launchers, one per application scope. Both
 * builders get the same icon, app name and analytics prefix. The limited-offer launcher also needs
 * a Context so it can resolve its description string when the binding is created.
 */
package com.zenvafen.spanishenglish.di.app

import android.content.Context

import com.talkao.premium.view.freeAndOtherPlans.ConversationPanelLauncher
import com.talkao.premium.view.limitedOffer.LimitedOfferPanelLauncher
import com.zenvafen.spanishenglish.R
import com.zenvafen.spanishenglish.di.DaggerScope

import dagger.Module
import dagger.Provides

@Module
class PremiumLaunchersModule {

    companion object {
        /**
         * Shared by both launchers so their analytics use one prefix.
         */
        private const val APP_PREFIX_ANALYTICS = "spen"
    }

    @DaggerScope.ApplicationScope
    @Provides
    fun provideConverstionPanelLauncherBuilder(): ConversationPanelLauncher =
        ConversationPanelLauncher()
            .appIcon(R.drawable.ic_launcher_white)
            .appName(R.string.app_name)
            .appPrefix(APP_PREFIX_ANALYTICS)

    /**
     * The description is read from resources once, when this scoped binding is first created.
     */
    @DaggerScope.ApplicationScope
    @Provides
    fun provideLimitedOfferLauncherBuilder(context: Context): LimitedOfferPanelLauncher =
        LimitedOfferPanelLauncher()
            .appIcon(R.drawable.ic_launcher_white)
            .appName(R.string.app_name)
            .appPrefix(APP_PREFIX_ANALYTICS)
            .primaryDescription(context.getString(R.string.lib_premium_free_trial))
}
