/*
 * Provides the factory for the main activity's view model at application scope, passing it the
 * scoped SubscriptionReminderRepository bound in PremiumModule.
 */
package com.zenvafen.spanishenglish.di.app

import com.appgroup.premium.data.reminder.SubscriptionReminderRepository
import com.zenvafen.spanishenglish.di.DaggerScope
import com.zenvafen.spanishenglish.viewmodel.MainActivityVMFactory

import dagger.Module
import dagger.Provides

@Module
class ViewModelFactoryModule {

    /**
     * One factory instance per application component, so every consumer shares it.
     */
    @DaggerScope.ApplicationScope
    @Provides
    fun provideMainViewModelFactory(
        subscriptionReminderRepository: SubscriptionReminderRepository
    ): MainActivityVMFactory {
        return MainActivityVMFactory(
            subscriptionReminderRepository
        )
    }
}
