/*
 * Drives an onboarding pager. onCreate binds the layout, builds OnboardingViewModel from the
 * injected factory and subscribes to its openHome, sideEffects and notifications streams on the
 * main thread. All these subscriptions go into one CompositeDisposable, which onDestroy disposes.
 * The intent's is_skipped_onboarding extra is passed to viewModel.setup. Back and the toolbar Up
 * arrow move the pager back one page and leave the activity only from the first page.
 */
package com.dorritor.ja.catalogue.view.mobile.onboarding

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import io.reactivex.rxjava3.disposables.CompositeDisposable
import navigation.Navigator
import com.dorritor.ph.catalogue.R
import androidx.databinding.DataBindingUtil
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import common.DoubleClickPreventer
import base.BaseActivity
import databinding.ActivityNewOnboardingBinding
import util.subscribeSafely
import dagger.android.HasAndroidInjector
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class NewOnboardingActivity : BaseActivity(), HasAndroidInjector, OnboardingHost {

    companion object {
        /**
         * Sets the title to the 1-based page number over the total; for example, item 2 of 5 pages
         * gives "3 / 5". With exactly one page the title is empty.
         */
        @JvmStatic
        fun updatePageIndicator(activity: NewOnboardingActivity) {
            activity.supportActionBar?.title =
                    if (OnboardingPages.allNewOnboardings.size == 1) ""
                    else "${activity.binding.viewPager.currentItem + 1} / ${OnboardingPages.allNewOnboardings.size}"

        }
    }

    override fun isBackNavigationDisabled() = false

    override fun isSwipeEnabled() = true

    override fun getSubtitle(): String? = null
    override fun getToolbarSubtitle(): String? = null

    /**
     * Injected (BaseActivity injects before super.onCreate), then read in onCreate to build the
     * view model.
     */
    @Inject internal lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject internal lateinit var doubleClickPreventer: DoubleClickPreventer
    /**
     * Assigned in onCreate. The permission callbacks read it, so a permission result must not
     * arrive before onCreate has run.
     */
    lateinit var viewModel: OnboardingViewModel

    private var analyticsTracker: AnalyticsTracker? = null

    private val disposables = CompositeDisposable()

    private lateinit var binding: ActivityNewOnboardingBinding


    @Inject lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    private var navigationRouter: Navigator? = null

    /**
     * Launcher for permission requests; every outcome reloads the view model.
     */
    val permissionsLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(),
                    PermissionResultCallback(
                            permissionGranted = { viewModel.reload() },
                            this,
                            permissionPartiallyGranted = { viewModel.reload() },
                            permissionDenied = { viewModel.reload() }
            ))

    override fun onBackPressed() {
        if (binding.viewPager.currentItem == 0) {
            super.onBackPressed()
        } else {
            with(viewModel) {
            }
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem - 1, true)
        }
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_onboarding)
        viewModel = ViewModelProvider(this, viewModelFactory).get(OnboardingViewModel::class.java)
        binding.viewModel = viewModel

        // The disposable returned by activation joins the shared bag, so it ends with the
        // activity. The same preventer also throttles openHome below.
        doubleClickPreventer.activate().addTo(disposables)

        // openHome is throttled twice: by the double-click preventer, and by throttleFirst using
        // the click_duration resource in milliseconds. Only the first emission within that window
        // reaches NavigateHandler.
        viewModel.openHome
                .observeOn(AndroidSchedulers.mainThread())
                .throttleClicks(doubleClickPreventer)
                .throttleFirst(resources.getInteger(R.integer.click_duration).toLong(), TimeUnit.MILLISECONDS)
                .subscribe(NavigateHandler(this))
                .addTo(disposables)

        viewModel.sideEffects
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShowNotificationAction(this))
                .addTo(disposables)

        viewModel.notifications.observeOn(AndroidSchedulers.mainThread()).subscribeSafely("NewOnboardingActivity", NotificationHandler(this)).addTo(disposables)

        // When the extra is missing it defaults to false.
        val isSkipOnboarding = intent.getBooleanExtra("is_skipped_onboarding", false)
        viewModel.setup(isSkipOnboarding)

        // Making the toolbar the action bar means its navigation icon is reported as
        // android.R.id.home in onOptionsItemSelected.
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationIcon(R.drawable.ic_navigation_back_arrow)
    }

    /**
     * Every item is reported as handled because the method returns true, but only home acts, by
     * going back one page.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return true
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
