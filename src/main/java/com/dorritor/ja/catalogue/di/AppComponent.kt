package com.dorritor.ja.catalogue.di

import android.app.Application
import com.dorritor.ja.catalogue.App
import config.FeatureFlagsConfiguration
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import javax.inject.Singleton

@Singleton
@Component(modules = [AndroidInjectionModule::class, ActivityBindingModule::class, PushModule::class, PaymentModule::class])
interface AppComponent {
    fun inject(app: App)

    @Component.Factory
    interface Factory {
        /** The app and the feature flags it runs with. */
        fun create(@BindsInstance app: Application, @BindsInstance featureFlags: FeatureFlagsConfiguration): AppComponent
    }
}
