/*
 * In onCreate, the Application builds the Dagger component from itself, the feature-flag
 * configuration and the Play app-update manager, then injects its two fields. Activities and
 * fragments find their injectors through androidInjector. WorkManager's configuration reads the
 * injected worker factory, so it works only after onCreate has injected it.
 */
package com.dorritor.ja.catalogue

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkerFactory
import com.dorritor.ja.catalogue.di.DaggerAppComponent
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import config.FeatureFlagsConfiguration
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

class App : Application(), HasAndroidInjector, Configuration.Provider {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var workerFactory: WorkerFactory

    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate, before any activity or service can ask for injection.
        DaggerAppComponent.factory().create(this, FeatureFlagsConfiguration(this), AppUpdateManagerFactory.create(this)).inject(this)
    }

    /**
     * dagger-android's AndroidInjection looks up this injector for each activity, fragment or
     * service it injects.
     */
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /** WorkManager starts on demand with this configuration: Dagger's factory creates the app's workers. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()
}
