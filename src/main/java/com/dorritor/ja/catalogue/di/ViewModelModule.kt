/*
 * Binds ViewModelProvider.Factory to ViewModelFactory and adds five view models to a map from
 * ViewModel class to ViewModel, keyed with ViewModelKey. Each entry is a @Binds with @IntoMap, so
 * Dagger builds the view model through its own @Inject constructor.
 */
package com.dorritor.ja.catalogue.di

import androidx.lifecycle.ViewModel
import com.dorritor.ja.catalogue.view.mobile.onboarding.OnboardingViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import di.ViewModelFactory
import di.ViewModelKey
import livestation.LiveStationBannerViewModel
import viewmodel.BottomNavigationViewModel
import viewmodel.DeeplinkViewModel
import viewmodel.FlexibleUpdateViewModel

/** The view models that the screens get from ViewModelFactory. */
@Module
interface ViewModelModule {
    /**
     * Screens that inject ViewModelProvider.Factory get ViewModelFactory.
     */
    @Binds
    fun factory(factory: ViewModelFactory): ViewModelProvider.Factory

    @Binds
    @IntoMap
    @ViewModelKey(FlexibleUpdateViewModel::class)
    fun flexibleUpdateViewModel(viewModel: FlexibleUpdateViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DeeplinkViewModel::class)
    fun deeplinkViewModel(viewModel: DeeplinkViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BottomNavigationViewModel::class)
    fun bottomNavigationViewModel(viewModel: BottomNavigationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LiveStationBannerViewModel::class)
    fun liveStationBannerViewModel(viewModel: LiveStationBannerViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OnboardingViewModel::class)
    fun onboardingViewModel(viewModel: OnboardingViewModel): ViewModel
}
