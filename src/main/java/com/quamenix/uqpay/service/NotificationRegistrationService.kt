/*
 * IntentService that, when an intent carries register=true, writes the notification-container flag
 * to app preferences. It blocks its worker thread until that write completes. Other intents are
 * only logged, and a null intent is ignored. Intents are handled one at a time, in arrival order.
 */
package com.quamenix.uqpay.service

import android.app.IntentService
import android.content.Intent
import dagger.android.AndroidInjection
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import payment.PaymentHelper
import timber.log.Timber

class NotificationRegistrationService : IntentService("Notification") {
    @Inject
    lateinit var paymentHelper: PaymentHelper

    private val disposables = CompositeDisposable()

    override fun onCreate() {
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // No write is pending here: onHandleIntent waits for it on the service's worker thread.
        disposables.dispose()
    }

    override fun onHandleIntent(intent: Intent?) {
        intent?.let { notificationIntent ->
            if (notificationIntent.getBooleanExtra("register", false)) {
                paymentHelper.appPreferences
                    .watchNotificationContainer(true)
                    .subscribeOn(Schedulers.io())
                    .ignoreElement()
                    .blockingAwait()
            } else {
                Timber.d("NotificationRegistrationService : onHandleIntent")
            }
        }
    }

    companion object {
        const val defaultFlags = 0
    }
}
