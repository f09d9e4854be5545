/*
 * Builds the app's single dependency graph from five modules. The factory takes three ready
 * instances, which any binding in the graph can then use without a module providing them.
 * @Singleton bindings are shared for as long as this component lives.
 */
package com.dorritor.ja.catalogue.di

import android.app.Application
import com.dorritor.ja.catalogue.App
import com.google.android.play.core.appupdate.AppUpdateManager
import config.FeatureFlagsConfiguration
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import javax.inject.Singleton

@Singleton
@Component(modules = [AndroidInjectionModule::class, ActivityBindingModule::class, PushModule::class, PaymentModule::class, ViewModelModule::class])
interface AppComponent {
    /**
     * Only App's fields are filled here; activities and services get theirs through the injectors
     * the modules contribute.
     */
    fun inject(app: App)

    @Component.Factory
    interface Factory {
        /** The app, the feature flags it runs with and Play's update manager. */
        fun create(
            @BindsInstance app: Application,
            @BindsInstance featureFlags: FeatureFlagsConfiguration,
            @BindsInstance appUpdateManager: AppUpdateManager
        ): AppComponent
    }
}
