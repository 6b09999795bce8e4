package com.zenvafen.spanishenglish.viewmodel

import androidx.lifecycle.ViewModel

import com.appgroup.premium.data.reminder.SubscriptionReminderRepository

import timber.log.Timber

class MainActivityViewModel(private val subscriptionReminderRepository: SubscriptionReminderRepository
): ViewModel() {

    // Avisos post-suscripción:

    /**
     * Sirve para marcar que ya se ha mostrado el recordatorio post suscripción para la suscripción recibida por parámetro
     *
     * @param subscriptionId id de la suscripción que acaba de expirar a la que recordar
     */
    fun subscriptionPostExpirationShowed(subscriptionId: String){
        // Blocks the calling thread until the write completes; a failure is not caught here and
        // reaches the caller.
        subscriptionReminderRepository.setSubscriptionReminderShowed(subscriptionId).blockingAwait()
    }

    /**
     * Permite saber si hay una suscripción que ha expirado y para la que se debe mostrar el mensaje de recordatorio post expiración
     * que aún no se ha mostrado
     *
     * @return null si no hay ninguna o el id de la suscripción si la hay
     */
    fun getSubscriptionReminderPostExpiration(): String?{
        var subscriptionId: String? = null
        try{
            // Blocks the calling thread until the lookup ends.
            subscriptionId = subscriptionReminderRepository.getSubscriptionForRemind().blockingGet()
        }
        catch (ex: RuntimeException){
            Timber.e(ex, "Error al obtener la suscripción que acaba de expirar")
        }

        return subscriptionId
    }

    // Avisos pre-suscripción:

    /**
     * Sirve para marcar que ya se ha mostrado el recordatorio pre suscripción para la suscripción recibida por parámetro
     *
     * @param subscriptionId id de la suscripción que está a punto de expirar a la que recordar
     */
    fun subscriptionPreExpirationShowed(subscriptionId: String){
        // Blocks like the post-expiration mark, and failures likewise reach the caller uncaught.
        subscriptionReminderRepository.setShowedExpirationReminder(subscriptionId).blockingAwait()
    }

    /**
     * Permite saber si hay una suscripción que está a punto de expirar y para la que se debe mostrar el mensaje de recordatorio pre expiración
     * que aún no se ha mostrado
     *
     * @return null si no hay ninguna o el id de la suscripción si la hay
     */
    fun getSubscriptionReminderPreExpiration(): String?{
        var subscriptionId: String? = null
        try{
            subscriptionId = subscriptionReminderRepository.getScheduledExpirationReminderForToday().blockingGet()
        }
        catch (ex: RuntimeException){
            Timber.e(ex, "Error al obtener la suscripción que está a punto de expirar")
        }

        return subscriptionId
    }

}
