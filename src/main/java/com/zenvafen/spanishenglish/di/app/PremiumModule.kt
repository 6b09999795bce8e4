/*
 * Supplies the Dagger bindings for the premium flow: the helper, the detailed constants, the
 * reminder repository and two feature lists, all at application scope. The two PremiumDetails
 * bindings share a type, so @Named qualifiers tell them apart. The conversation panel view-model
 * factory consumes all of these plus Billing, which is not provided here and must come from
 * another module in the graph.
 */
package com.zenvafen.spanishenglish.di.app

import android.content.Context

import com.appgroup.premium.PremiumHelper
import com.appgroup.premium.data.reminder.SubscriptionReminderRepository
import com.appgroup.premium.visual.DetailedConstants
import com.appgroup.premium.visual.DetailedConstantsImpl
import com.appgroup.premium.visual.PremiumDetailBinding
import com.appgroup.premium.visual.PremiumDetails
import com.talkao.premium.view.ConversationPanelVMFactory
import com.zenvafen.spanishenglish.R
import com.zenvafen.spanishenglish.di.DaggerScope
import com.zenvafen.spanishenglish.premium.PremiumHelperImpl

import dagger.Module
import dagger.Provides

import javax.inject.Named

import org.solovyev.android.checkout.Billing

@Module
class PremiumModule {

    /**
     * Binds the interface to this app's PremiumHelperImpl, which carries the app-specific product
     * ids.
     */
    @DaggerScope.ApplicationScope
    @Provides
    fun providesPremiumHelper(): PremiumHelper = PremiumHelperImpl()

    @DaggerScope.ApplicationScope
    @Provides
    fun provideConversationPanelVMFactory(
        premiumHelper: PremiumHelper,
        billing: Billing,
        detailedConstants: DetailedConstants,
        @Named("LIMITED_OFFER_DETAILS") limitedOfferDetails: PremiumDetails,
        @Named("CONVERSATION_PANEL_DETAILS") conversationPanelDetails: PremiumDetails
    ): ConversationPanelVMFactory {
        // Arguments are positional: the limited-offer list goes before the conversation-panel
        // list, and swapping them would swap what each panel shows.
        return ConversationPanelVMFactory(
            premiumHelper,
            billing,
            detailedConstants,
            limitedOfferDetails,
            conversationPanelDetails
        )
    }

    /**
     * Needs a Context from elsewhere in the graph, and its single instance is also used by
     * ViewModelFactoryModule.
     */
    @DaggerScope.ApplicationScope
    @Provides
    fun providesSubscriptionsReminder(context: Context) =
        SubscriptionReminderRepository(context)

    @DaggerScope.ApplicationScope
    @Provides
    fun providesDetailedConstants(): DetailedConstants = DetailedConstantsImpl()

    /**
     * Builds six entries, each pairing a string resource with an icon; unlike the
     * conversation-panel list it adds a learning entry and phrases its texts as a limited offer.
     */
    @DaggerScope.ApplicationScope
    @Named("LIMITED_OFFER_DETAILS")
    @Provides
    fun provideLimitedOfferDetails(): PremiumDetails = PremiumDetails(
        listOf(
            PremiumDetailBinding(
                R.string.lib_premium_talkao_limited_offer_translate_remotely,
                R.drawable.lib_premium_talkao_ic_panel_premium_remote
            ),
            PremiumDetailBinding(
                R.string.lib_premium_talkao_limited_offer_all_pronunciations,
                R.drawable.lib_premium_talkao_ic_panel_premium_translation
            ),
            PremiumDetailBinding(
                R.string.lib_premium_talkao_limited_offer_real_time,
                R.drawable.lib_premium_talkao_ic_panel_premium_connection
            ),
            PremiumDetailBinding(
                R.string.lib_premium_talkao_conversation_panel_synonyms,
                R.drawable.lib_premium_talkao_ic_panel_premium_synonyms
            ),
            PremiumDetailBinding(
                R.string.lib_premium_talkao_limited_offer_learn,
                R.drawable.lib_premium_talkao_ic_panel_premium_learning
            ),
            PremiumDetailBinding(
                R.string.lib_premium_talkao_limited_offer_no_ads,
                R.drawable.lib_premium_talkao_ic_panel_premium_ads
            )
        )
    )

    /**
     * Builds five entries that reuse the limited-offer icons for remote, translation, connection,
     * synonyms and ads, with the synonyms string shared by both lists.
     */
    @DaggerScope.ApplicationScope
    @Named("CONVERSATION_PANEL_DETAILS")
    @Provides
    fun provideOtherPlansDetails(): PremiumDetails = PremiumDetails(
        listOf(
            PremiumDetailBinding(
                R.string.lib_premium_talkao_conversation_panel_translate,
                R.drawable.lib_premium_talkao_ic_panel_premium_remote
            ),
            PremiumDetailBinding(
                R.string.lib_premium_talkao_conversation_panel_talk,
                R.drawable.lib_premium_talkao_ic_panel_premium_translation
            ),
            PremiumDetailBinding(
                R.string.lib_premium_talkao_conversation_panel_conversation,
                R.drawable.lib_premium_talkao_ic_panel_premium_connection
            ),
            PremiumDetailBinding(
                R.string.lib_premium_talkao_conversation_panel_synonyms,
                R.drawable.lib_premium_talkao_ic_panel_premium_synonyms
            ),
            PremiumDetailBinding(
                R.string.lib_premium_talkao_conversation_panel_ads,
                R.drawable.lib_premium_talkao_ic_panel_premium_ads
            )
        )
    )
}
