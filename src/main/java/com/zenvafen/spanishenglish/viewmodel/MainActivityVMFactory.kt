/*
 * Builds MainActivityViewModel for a ViewModelProvider, handing it the subscription reminder
 * repository, and rejects every other requested class with an exception.
 */
package com.zenvafen.spanishenglish.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.appgroup.premium.data.reminder.SubscriptionReminderRepository

class MainActivityVMFactory (private val subscriptionReminderRepository: SubscriptionReminderRepository):
    ViewModelProvider.Factory{
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if(modelClass == MainActivityViewModel::class.java){
            // The cast to T holds because the equality check above proved T is
            // MainActivityViewModel.
            return MainActivityViewModel(subscriptionReminderRepository) as T
        }

        throw IllegalArgumentException("El ViewModel '$modelClass' no está implementado en esta fábrica")
    }
}
