package com.appgroup.premium

import com.appgroup.premium.data.reminder.SubscriptionReminderRepository
import com.zenvafen.billing.billingapi.BillingApiClient

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.solovyev.android.checkout.ActivityCheckout
import org.solovyev.android.checkout.Inventory
import org.solovyev.android.checkout.ProductTypes
import org.solovyev.android.checkout.Purchase

/**
 * A subscription the user holds now, and when it expires (ms since the epoch).
 */
class ActiveSubscription(val productId: String, val expiryTime: Long)

/**
 * Starts the checkout and emits the user's purchased subscriptions among the helper's products.
 * Checkout works on the main thread, so that is where this subscribes; what follows runs on io.
 * With no billing service the list is empty.
 */
fun getNonExpiredPurchases(premiumHelper: PremiumHelper, checkout: ActivityCheckout): Single<List<Purchase>> {
    val productIds = premiumHelper.getAllSubscriptions().map { it.productId }
    return Single.create<List<Purchase>> { emitter ->
        checkout.start()
        val inventory = checkout.loadInventory(Inventory.Request.create().loadPurchases(ProductTypes.SUBSCRIPTION)) { products ->
            emitter.onSuccess(products.get(ProductTypes.SUBSCRIPTION).purchases
                .filter { it.state == Purchase.State.PURCHASED && it.sku in productIds })
        }
        emitter.setCancellable { inventory.cancel() }
    }.subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
}

/**
 * Asks the billing API for each purchase's subscription; a purchase it knows no active
 * subscription for is dropped.
 */
fun subscriptionDetailsTransformer(billingApiClient: BillingApiClient) =
    SingleTransformer<List<Purchase>, List<ActiveSubscription>> { purchases ->
        purchases.flatMap { list ->
            Observable.fromIterable(list)
                .concatMapMaybe { purchase ->
                    billingApiClient.getSubscriptionExpiryTime(purchase.packageName, purchase.sku, purchase.token)
                        .map { ActiveSubscription(purchase.sku, it) }
                }
                .toList()
        }
    }

/**
 * Writes the active subscriptions down for the reminder after their expiry. With replace, the
 * written-down subscriptions that are no longer held although they have not expired (refunded or
 * revoked) are forgotten; those that have expired stay for their reminder.
 */
fun writeDownSubscriptionsToExpiredReminder(repository: SubscriptionReminderRepository, replace: Boolean) =
    SingleTransformer<List<ActiveSubscription>, List<ActiveSubscription>> { subscriptions ->
        subscriptions.flatMap { active ->
            val held = active.map { it.productId }
            val forget = if (replace) {
                repository.getWrittenDownSubscriptions().flatMapCompletable { written ->
                    Completable.concat(written
                        .filter { (id, expiry) -> id !in held && expiry > System.currentTimeMillis() }
                        .map { (id, _) -> repository.forgetSubscription(id) })
                }
            } else {
                Completable.complete()
            }
            forget.andThen(Completable.concat(active.map { repository.writeDownSubscription(it.productId, it.expiryTime) }))
                .toSingleDefault(active)
        }
    }

/**
 * Schedules each active subscription's reminder before expiry, with the window of its
 * SubscriptionInfo.
 */
fun scheduleExpirationReminders(premiumHelper: PremiumHelper, repository: SubscriptionReminderRepository) =
    SingleTransformer<List<ActiveSubscription>, List<ActiveSubscription>> { subscriptions ->
        subscriptions.flatMap { active ->
            val infos = premiumHelper.getAllSubscriptions()
            Completable.concat(active.mapNotNull { subscription ->
                infos.firstOrNull { it.productId == subscription.productId }?.let {
                    repository.scheduleExpirationReminder(subscription.productId, subscription.expiryTime, it.daysPreExpiration)
                }
            }).toSingleDefault(active)
        }
    }

/**
 * The user is premium exactly when an active subscription has not expired yet.
 */
fun checkIfUserIsPremium(premiumHelper: PremiumHelper) =
    SingleTransformer<List<ActiveSubscription>, Boolean> { subscriptions ->
        subscriptions.map { active ->
            val premium = active.any { it.expiryTime > System.currentTimeMillis() }
            premiumHelper.setUserPremium(premium)
            premium
        }
    }
