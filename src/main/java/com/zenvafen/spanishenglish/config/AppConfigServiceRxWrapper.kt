/*
 * Wraps a callback-based config download in an RxJava Completable so callers get a
 * DisposableCompletableObserver instead of a callback. The download is started on the io scheduler
 * and its result is delivered on the Android main thread. Each caller's observer is held in one
 * CompositeDisposable shared by all calls until the download terminates.
 */
package com.zenvafen.spanishenglish.config

import com.zenvafen.helper.config.AppConfigManager
import com.zenvafen.helper.config.AppConfigService

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.schedulers.Schedulers

class AppConfigServiceRxWrapper(
    private val appConfigService: AppConfigService,
    private val appConfigManager: AppConfigManager
) {
    /**
     * Holds the observers of downloads still in flight, one entry per call to
     * downloadConfigIfNeeded.
     */
    private val compositeDisposable = CompositeDisposable()

    fun downloadConfigIfNeeded(completableObserver: DisposableCompletableObserver) {
        // The observer is added to the set when subscribed and removed by doOnTerminate on either
        // success or error, so finished observers are not kept.
        compositeDisposable.add(downloadAppConfigIfNeeded()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { compositeDisposable.remove(completableObserver) }
            .subscribeWith(completableObserver))
    }

    private fun downloadAppConfigIfNeeded(): Completable {
        // Nothing runs until subscription, so the download starts on the io thread chosen by
        // subscribeOn in the caller.
        return Completable.create { emitter ->
            appConfigService.downloadAppConfig(
                appConfigManager,
                object : AppConfigService.AppConfigCallback {
                    override fun onSuccess() {
                        // A success from the service maps to completion of the Completable.
                        emitter.onComplete()
                    }

                    override fun onFailure() {
                        // tryOnError is used so that a failure arriving after the observer was
                        // disposed is dropped rather than sent to the global RxJava error handler.
                        emitter.tryOnError(Exception("Error al recuperar la configuraci\u00f3n desde el servidor"))
                    }
                })
        }
    }
}
