/*
 * Each of the 18 methods generates a dagger-android subcomponent that lets its activity inject
 * itself: twelve with no extra module and six with one. The small modules bind the activity being
 * injected as a plain Activity, or OnboardingClickPreventer as DoubleClickPreventer, inside that
 * subcomponent only.
 */
package com.dorritor.ja.catalogue.di

import android.app.Activity
import com.dorritor.ja.catalogue.view.mobile.deeplink.DeepLinkActivity
import com.dorritor.ja.catalogue.view.mobile.forceupdate.ForceUpdateActivity
import com.dorritor.ja.catalogue.view.mobile.home.HomeActivity
import com.dorritor.ja.catalogue.view.mobile.login.AccountRegistrationActivity
import com.dorritor.ja.catalogue.view.mobile.login.NewWebLoginActivity
import com.dorritor.ja.catalogue.view.mobile.maintenance.MaintenanceModeActivity
import com.dorritor.ja.catalogue.view.mobile.nativelogin.NativeLoginActivity
import com.dorritor.ja.catalogue.view.mobile.onboarding.NewOnboardingActivity
import com.dorritor.ja.catalogue.view.mobile.onboarding.OnboardingActivity
import com.dorritor.ja.catalogue.view.mobile.onboarding.OnboardingClickPreventer
import com.dorritor.ja.catalogue.view.mobile.personalization.personalizedstore.PersonalizedStoreActivity
import com.dorritor.ja.catalogue.view.mobile.product.ProductActivity
import com.dorritor.ja.catalogue.view.mobile.product.styling.StylingDetailActivity
import com.dorritor.ja.catalogue.view.mobile.productsearch.ProductSearchActivity
import com.dorritor.ja.catalogue.view.mobile.reviewlist.ReviewListActivity
import com.dorritor.ja.catalogue.view.mobile.startup.StartupActivity
import com.dorritor.ja.catalogue.view.mobile.startupconsent.StartupConsentActivity
import com.dorritor.ja.catalogue.view.mobile.store.StoreActivity
import com.dorritor.ja.catalogue.view.mobile.web.WebViewActivity
import common.DoubleClickPreventer
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector

/** One injector for each activity, service and fragment that injects itself. */
@Module
abstract class ActivityBindingModule {
    /**
     * An activity without a method here cannot be injected; BaseActivity's AndroidInjection.inject
     * finds no injector for it and fails.
     */
    @ContributesAndroidInjector
    abstract fun webViewActivity(): WebViewActivity

    @ContributesAndroidInjector
    abstract fun productSearchActivity(): ProductSearchActivity

    @ContributesAndroidInjector
    abstract fun reviewListActivity(): ReviewListActivity

    @ContributesAndroidInjector
    abstract fun storeActivity(): StoreActivity

    @ContributesAndroidInjector
    abstract fun personalizedStoreActivity(): PersonalizedStoreActivity

    @ContributesAndroidInjector
    abstract fun startupConsentActivity(): StartupConsentActivity

    @ContributesAndroidInjector
    abstract fun forceUpdateActivity(): ForceUpdateActivity

    @ContributesAndroidInjector
    abstract fun maintenanceModeActivity(): MaintenanceModeActivity

    @ContributesAndroidInjector
    abstract fun accountRegistrationActivity(): AccountRegistrationActivity

    @ContributesAndroidInjector
    abstract fun newWebLoginActivity(): NewWebLoginActivity

    @ContributesAndroidInjector
    abstract fun nativeLoginActivity(): NativeLoginActivity

    @ContributesAndroidInjector
    abstract fun stylingDetailActivity(): StylingDetailActivity

    /**
     * The listed module is installed only in this activity's subcomponent, so its Activity binding
     * is visible only while injecting StartupActivity.
     */
    @ContributesAndroidInjector(modules = [StartupActivityModule::class])
    abstract fun startupActivity(): StartupActivity

    /**
     * HomeActivity gets its Activity binding from HomeActivityModule.
     */
    @ContributesAndroidInjector(modules = [HomeActivityModule::class])
    abstract fun homeActivity(): HomeActivity

    /**
     * DeepLinkActivity gets its Activity binding from DeepLinkActivityModule.
     */
    @ContributesAndroidInjector(modules = [DeepLinkActivityModule::class])
    abstract fun deepLinkActivity(): DeepLinkActivity

    /**
     * ProductActivity gets its Activity binding from ProductActivityModule.
     */
    @ContributesAndroidInjector(modules = [ProductActivityModule::class])
    abstract fun productActivity(): ProductActivity

    /**
     * Both onboarding activities install OnboardingModule, but each in its own subcomponent, so
     * each gets its own binding.
     */
    @ContributesAndroidInjector(modules = [OnboardingModule::class])
    abstract fun newOnboardingActivity(): NewOnboardingActivity

    @ContributesAndroidInjector(modules = [OnboardingModule::class])
    abstract fun onboardingActivity(): OnboardingActivity
}

/** The activity that a Navigator injected into it opens screens from. */
@Module
interface StartupActivityModule {
    @Binds
    fun activity(activity: StartupActivity): Activity
}

/**
 * The same pattern as StartupActivityModule, for HomeActivity.
 */
@Module
interface HomeActivityModule {
    @Binds
    fun activity(activity: HomeActivity): Activity
}

/**
 * The same pattern, for DeepLinkActivity.
 */
@Module
interface DeepLinkActivityModule {
    @Binds
    fun activity(activity: DeepLinkActivity): Activity
}

/**
 * The same pattern, for ProductActivity.
 */
@Module
interface ProductActivityModule {
    @Binds
    fun activity(activity: ProductActivity): Activity
}

/** The onboarding screens' double-click preventer, one for each screen. */
@Module
interface OnboardingModule {
    /**
     * Inside the onboarding subcomponents, any request for a DoubleClickPreventer receives an
     * OnboardingClickPreventer.
     */
    @Binds
    fun doubleClickPreventer(preventer: OnboardingClickPreventer): DoubleClickPreventer
}
