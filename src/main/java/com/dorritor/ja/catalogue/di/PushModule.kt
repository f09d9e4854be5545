/*
 * Wires push handling into the app graph. It registers injectors for the FCM service and the
 * notification registration service, and binds WorkManager's WorkerFactory to AppWorkerFactory.
 * @IntoMap with @ClassKey adds FcmWorker's factory to a Map<Class<*>, ChildWorkerFactory>
 * multibinding, keyed by the worker class.
 */
package com.dorritor.ja.catalogue.di

import androidx.work.WorkerFactory
import com.dorritor.ja.catalogue.notification.FcmService
import com.dorritor.ja.catalogue.notification.FcmWorker
import com.quamenix.uqpay.service.NotificationRegistrationService
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import javax.inject.Provider
import preferences.AccountPreferences
import push.AppWorkerFactory
import push.ChildWorkerFactory
import push.NotificationUseCase
import tracking.AppsFlyerManager

/** Push messages, the push token and the notification registration: their services and the workers' factory. */
@Module
abstract class PushModule {
    @ContributesAndroidInjector
    abstract fun fcmService(): FcmService

    @ContributesAndroidInjector
    abstract fun notificationRegistrationService(): NotificationRegistrationService

    @Binds
    abstract fun workerFactory(factory: AppWorkerFactory): WorkerFactory

    companion object {
        /**
         * NotificationUseCase comes as a Provider, so it is created only when the worker's factory
         * asks for it, not when this map entry is built.
         */
        @Provides
        @IntoMap
        @ClassKey(FcmWorker::class)
        fun fcmWorkerFactory(
            notificationUseCase: Provider<NotificationUseCase>,
            appsFlyerManager: AppsFlyerManager,
            accountPreferences: AccountPreferences
        ): ChildWorkerFactory = FcmWorker.WorkerFactory(notificationUseCase, appsFlyerManager, accountPreferences)
    }
}
