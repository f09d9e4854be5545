/*
 * Hosts a product screen inside a five-tab bottom navigation, where each tab's root fragment comes
 * from createRootFragment and tab stacks are managed by productFragNavController. onCreate wires
 * view models to Rx subscriptions that react to update downloads, tab selection and reselection,
 * keyboard and scroll changes, tooltips, scanning and live-station alarms, and all of them are
 * held in disposables until onDestroy. Live-station start and end alarms arrive as broadcasts to
 * receivers registered in onResume and unregistered in onPause, and reach onAlarmAction. That
 * method and the alarm-schedule subscriber both end in updateBannerVisibility, which decides
 * whether the live-station banner shows for the current fragment.
 */
package com.dorritor.ja.catalogue.view.mobile.product

import alarmlistener.AlarmActionListener
import alarmscheduler.AlarmScheduler
import analytics.AnalyticsManager
import analytics.FirebaseAnalyticsManager
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import collection.CollectionFragment
import collection.CollectionPageFragment
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dorritor.ja.catalogue.util.alarmManager.AlarmBroadcastReceiver
import com.dorritor.ja.catalogue.view.mobile.home.HomeActivity
import com.dorritor.ph.catalogue.R
import common.FragmentLifecycleListener
import common.NavTab
import common.NavigationHost
import common.TimeUtils
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import databinding.ProductBinding
import delegate.ProductViewModelLazy
import di.ProductViewModel
import ext.RequestSize
import ext.hasCameraPermission
import ext.setLiveStationBannerVisible
import ext.updateValue
import flags.SharedFlagStore
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import javax.inject.Inject
import listeners.ActionClickListener
import listeners.CloseClickListener
import livestation.LiveStationBannerViewModel
import livestation.LiveStationPage
import marker.MarkerFragment
import membership.MembershipFragment
import fragnav.PersonalizedStoreFragNavController
import navigation.Navigator
import notification.NotificationFragment
import payment.PaymentDataManager
import preferences.CommonPreferences
import productdetail.ProductDetailFragment
import productdetail.TabChangeListener
import promo.ProductPromoFragment
import scan.ScanMode
import tab.TabFragment
import tabhistory.TabChangeWrapper
import timber.log.Timber
import viewmodel.BottomNavigationViewModel
import viewmodel.FlexibleUpdateViewModel
import backpress.BackPressHandler
import wishlist.WishListFragment

class ProductActivity : BaseActivity(),
    HasAndroidInjector,
    AlarmActionListener,
    PersonalizedStoreFragNavController.RootProvider,
    NavigationHost {

    companion object {
        /**
         * Passed to the nav controller as its defaultIndex, which is tab 0, the product detail
         * root built by createRootFragment.
         */
        const val DEFAULT_INDEX = 0

        /**
         * Saves the chosen tab index to preferences unless skipTabSave is set. The flag is cleared
         * after each call that finds a host, so it suppresses exactly one save. Nothing happens
         * until onCreate has assigned the controller's host.
         */
        private fun selectTab(activity: ProductActivity, tab: NavTab) {
            try {
                if (activity.fragNavController().host != null) {
                    if (!activity.bottomNavigationViewModel.skipTabSave) {
                        activity.commonPreferences.setSelectedTabIndex(tab.index)
                    }
                    activity.bottomNavigationViewModel.skipTabSave = false
                    activity.productFragNavController.switchTab(tab.index)
                }
            } catch (e: Exception) { }

        }

        /**
         * Before leaving, the bottom navigation is restored. The reselected tab's tag, which may
         * be null, is passed to HomeActivity under the fromToolbarReselectionClick extra.
         */
        private fun returnToHome(activity: ProductActivity, tag: String?) {
            activity.bottomNavigationViewModel.restoreBottomNavigation()
            val intent = Intent(activity, HomeActivity::class.java)
            intent.putExtra("fromToolbarReselectionClick", tag)
            // CLEAR_TOP with SINGLE_TOP brings an existing HomeActivity to the front and closes
            // the activities above it. The running instance receives this intent instead of being
            // recreated.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            activity.startActivity(intent)
            activity.finish()
        }
    }

    /**
     * Only the fragment most recently added to supportFragmentManager is checked. The result is
     * true only when that fragment is a MarkerFragment reporting full screen, and false for an
     * empty list or any other fragment type.
     */
    fun hasSpecialFragmentShowing(): Boolean {
        if (supportFragmentManager.fragments.isEmpty()) return false
        val fragments = supportFragmentManager.fragments
        val currentFragment = fragments.last()
        return (currentFragment as? MarkerFragment)?.isFullScreen() ?: false
    }

    /**
     * Both receivers are created fresh on every onResume and unregistered in onPause, so they are
     * only assigned while the activity is between those two calls.
     */
    lateinit var startLiveStationAlarmReceiver : AlarmBroadcastReceiver
    lateinit var endLiveStationAlarmReceiver : AlarmBroadcastReceiver

    lateinit var binding: ProductBinding
    lateinit var productFragNavController: PersonalizedStoreFragNavController
    lateinit var helper: BottomBarHelper
    var tabIndex: Int = 0
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var analyticsManager: AnalyticsManager
    @Inject
    lateinit var firebaseAnalyticsManager: FirebaseAnalyticsManager
    @Inject
    lateinit var commonPreferences: CommonPreferences

    lateinit var flexibleUpdateViewModel: FlexibleUpdateViewModel
    lateinit var bottomNavigationViewModel: BottomNavigationViewModel
    lateinit var liveStationBannerViewModel: LiveStationBannerViewModel
    val disposables = CompositeDisposable()
    /**
     * Built at construction but resolved only on first read of productViewModel. The tooltip code
     * in onCreate uses it to show, dismiss and inspect the tooltip.
     */
    val productViewModelLazy = ProductViewModelLazy(this, this, ProductStateViewModel::class)

    val productViewModel: ProductViewModel
        get() = productViewModelLazy.value

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * Called through the AlarmBroadcastReceiver instances, which are given this activity. The
     * action strings must match the ones passed to AlarmScheduler.schedule and to the intent
     * filters in registerLiveStationReceivers.
     */
    override fun onAlarmAction(action: String) {
        when (action) {
            "start_live_station_alarm" -> {
                // The started flag is set together with banner visibility because the
                // alarm-schedule subscriber later copies isLiveStationStarted back into
                // bannerVisible.
                liveStationBannerViewModel.isLiveStationStarted = true
                liveStationBannerViewModel.bannerVisible.set(true)
                updateBannerVisibility()
            }
            "end_live_station_alarm" -> {
                liveStationBannerViewModel.isLiveStationStarted = false
                liveStationBannerViewModel.bannerVisible.set(false)
                updateBannerVisibility()

                // Builds a broadcast PendingIntent with request code 0 and only the end action
                // set. AlarmManager.cancel removes any alarm whose PendingIntent is equal to it,
                // and the PendingIntent itself is then cancelled too.
                val intent = Intent().apply {
                    this.action = "end_live_station_alarm"
                }
                val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val pendingIntent = PendingIntent.getBroadcast(
                    this,
                    0,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
                alarmManager.cancel(pendingIntent)
                pendingIntent.cancel()
            }
        }
    }

    override fun fragNavController(): PersonalizedStoreFragNavController = productFragNavController

    /**
     * Matches the indices 0 to 4 that createRootFragment maps to distinct root fragments.
     */
    override fun getTabCount(): Int = 5

    /**
     * Index 0 and any unexpected index build the product detail fragment from the launching
     * intent's extras. checkNotNull throws IllegalStateException when productId is missing. The
     * cast to RequestSize throws when the requestSize extra is absent or has another type, so both
     * extras are required.
     */
    override fun createRootFragment(index: Int): TabFragment {
        return when (index) {
            0 -> ProductDetailFragment.newInstance(
                checkNotNull(intent.getStringExtra("productId")),
                intent.getStringExtra("productColorDisplayCode"),
                intent.getStringExtra("productSizeDisplayCode"),
                intent.getStringExtra("productPldDisplayCode"),
                intent.getStringExtra("category"),
                intent.getStringExtra("imageUrl"),
                intent.getSerializableExtra("requestSize") as RequestSize,
                intent.getStringExtra("priceGroupSequence"),
                intent.getStringExtra("productAlternationType"),
                intent.getStringExtra("productAlternationLength"),
                intent.getBooleanExtra("fromScan", false)
            )
            1 -> WishListFragment()
            2 -> NotificationFragment()
            3 -> MembershipFragment()
            4 -> ProductFragment.newInstance(false)
            else -> ProductDetailFragment.newInstance(
                checkNotNull(intent.getStringExtra("productId")),
                intent.getStringExtra("productColorDisplayCode"),
                intent.getStringExtra("productSizeDisplayCode"),
                intent.getStringExtra("productPldDisplayCode"),
                intent.getStringExtra("category"),
                intent.getStringExtra("imageUrl"),
                intent.getSerializableExtra("requestSize") as RequestSize,
                intent.getStringExtra("priceGroupSequence"),
                intent.getStringExtra("productAlternationType"),
                intent.getStringExtra("productAlternationLength"),
                intent.getBooleanExtra("fromScan", false)
            )
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 1 is logged, and only for OK and CANCELED results. Any other code or
        // result code goes no further than super.
        if (requestCode == 1) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    analyticsManager.sendEvent("Update", "Click", "UpdateButton")
                    firebaseAnalyticsManager.logEvent("update_dialog", "click_button", "update")
                }
                Activity.RESULT_CANCELED ->  {
                    analyticsManager.sendEvent("Update", "Click", "CancelButton")
                    firebaseAnalyticsManager.logEvent("update_dialog", "click_button", "cancel")
                }
            }
        }

    }

    override fun onBackPressed() {
        // When callbacks are registered with the dispatcher, the current fragment may handle back
        // itself and is given a lambda that pops its tab to the root. If the fragment is not a
        // BackPressHandler, the safe call yields null and the press goes to super, which runs
        // those callbacks.
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            val currentFragment = fragNavController().currentFragment()
            val backPressHandled = (currentFragment as? BackPressHandler)?.handleBack {
                val navController = fragNavController()
                navController.popToRoot(navController.rootTab)
            }
            backPressHandled ?: super.onBackPressed()
            return
        }
        // Without dispatcher callbacks, history on the root tab is popped. If nothing can be
        // popped, the default behaviour finishes the activity. With an empty stack the press is
        // consumed and nothing happens.
        if (fragNavController().stack.size != 0) {
            val navController = productFragNavController
            val options = navController.rootTab
            if (!navController.historyController.popFragment(options)) {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter transition is postponed only on first creation, not when the activity is
        // restored from saved state.
        if (savedInstanceState == null) {
            supportPostponeEnterTransition()
        }
        binding = DataBindingUtil.setContentView<ProductBinding>(this, R.layout.activity_product)
        flexibleUpdateViewModel = ViewModelProvider(this, viewModelFactory).get(FlexibleUpdateViewModel::class.java)
        bottomNavigationViewModel = ViewModelProvider(this, viewModelFactory).get(BottomNavigationViewModel::class.java)
        liveStationBannerViewModel = ViewModelProvider(this, viewModelFactory).get(LiveStationBannerViewModel::class.java)
        // HOME is not a tab this activity builds, so a saved HOME selection is replaced with
        // NavTab.Default and written back. A HOME value therefore never reaches selectedTab.
        var defaultTab = NavTab.fromIndex(commonPreferences.getSelectedTabIndex())
        if (defaultTab == NavTab.HOME) {
            defaultTab = NavTab.Default
            commonPreferences.setSelectedTabIndex(defaultTab.index)
        }
        bottomNavigationViewModel.isWishlistTab = defaultTab == NavTab.WISHLIST
        bottomNavigationViewModel.isNotificationTab = defaultTab == NavTab.NOTIFICATION
        bottomNavigationViewModel.isMembershipTab = defaultTab == NavTab.MEMBERSHIP
        updateValue(bottomNavigationViewModel.selectedTab, defaultTab)
        binding.setBottomNavigationViewModel(bottomNavigationViewModel)
        // Registered as a lifecycle observer so the update view model receives this activity's
        // lifecycle events.
        lifecycle.addObserver(flexibleUpdateViewModel)

        // Every update event sets the shared flag, but the dialog is only shown and marked as
        // shown while the activity is at least RESUMED. An event that arrives while paused is not
        // shown later by this subscriber.
        flexibleUpdateViewModel.updateReady
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Timber.e(it)
                    FirebaseCrashlytics.getInstance().recordException(it)
                },
                onComplete = { },
                onNext = { updateEvent ->
                    SharedFlagStore.getInstance().setValue(true)
                    val updateManager = updateEvent.updateManager
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        analyticsManager.sendEvent("Update", "Display", "UpdateDialog")
                        firebaseAnalyticsManager.logEvent(
                            "update_dialog",
                            "display_dialog",
                            "apk_download_complete_snackbar"
                        )
                        updateManager.showUpdateDialog(updateEvent.updateInfo, this@ProductActivity)
                        flexibleUpdateViewModel.updateRepository.markUpdateDialogShown()
                    }
                }
            )
            .addTo(disposables)

        // Each true emission creates a new indefinite snackbar, while false does nothing. The
        // action text colour is set by casting the snackbar's first child to
        // SnackbarContentLayout, which relies on the Material snackbar's internal view layout.
        flexibleUpdateViewModel.apkDownloaded
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { downloaded: Boolean ->
                if (downloaded == true) {
                    analyticsManager.sendEvent("Update", "Display", "APKDownloadCompleteSnackbar")
                    firebaseAnalyticsManager.logEvent(
                        "update_dialog",
                        "display_dialog",
                        "apk_download_complete_snackbar"
                    )
                    val snackbar = Snackbar.make(
                        binding.root, R.string.text_app_update_snackbar_title,
                        Snackbar.LENGTH_INDEFINITE
                    )
                    val actionColor = ContextCompat.getColor(this@ProductActivity, R.color.secondary_teal)
                    ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView
                        .setTextColor(actionColor)
                    snackbar.setAction(
                        R.string.text_app_update_snackbar_button,
                        ActionClickListener(13, this@ProductActivity)
                    )
                    snackbar.show()
                }
            })
            .addTo(disposables)

        // Each true value shows an indefinite snackbar without an action. It stays until another
        // snackbar replaces it or the view goes away.
        flexibleUpdateViewModel.apkDownloading
            .observe()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { downloading: Boolean ->
                if (downloading == true) {
                    Snackbar.make(
                        binding.root, R.string.text_app_apk_downloading_snackbar_title,
                        Snackbar.LENGTH_INDEFINITE
                    ).show()
                }
            })
            .addTo(disposables)

        // Dismisses the tooltip and records in preferences that it was shown before navigating, so
        // the tooltip is gone when the destination opens.
        bottomNavigationViewModel.tooltipClicked
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                productViewModel.dismiss()
                commonPreferences.setTooltipShown()
                navigator.openTooltipDestination()
            })
            .addTo(disposables)

        // Pushes onto whatever controller the navigator reports as current, not necessarily
        // productFragNavController. The request is dropped when the navigator has none.
        bottomNavigationViewModel.wishlistRequested
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                val navController = navigator.currentNavController()
                if (navController != null) {
                    navController.pushFragment(WishListFragment(), navController.rootTab)
                }
            })
            .addTo(disposables)

        // Selecting HOME while a product detail is on top does not switch tabs. It restores the
        // bar and reselects Default instead. Otherwise a BackPressHandler fragment decides whether
        // and when the switch runs, since selectTab is only called from its callback.
        bottomNavigationViewModel.tabSelected
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { tab: NavTab ->
                if (tab == NavTab.HOME && fragNavController().currentFragment() is ProductDetailFragment) {
                    bottomNavigationViewModel.restoreBottomNavigation()
                    bottomNavigationViewModel.changeTab(NavTab.Default)
                } else {
                    val backPressHandler = fragNavController().currentFragment() as? BackPressHandler
                    if (backPressHandler != null) {
                        backPressHandler.handleBack {
                            selectTab(this@ProductActivity, tab)
                        }
                    } else {
                        selectTab(this@ProductActivity, tab)
                    }
                }
            })
            .addTo(disposables)

        // Reselection is routed by tab and top fragment. WISHLIST, NOTIFICATION and MEMBERSHIP go
        // back to HomeActivity with their tag. Default on a detail, payment or collection page
        // re-selects Default. Default on ProductFragment restarts HomeActivity in a new, cleared
        // task. Every other case pops the tab to its root.
        bottomNavigationViewModel.tabReselected
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { tab: NavTab ->
                if (tab == NavTab.WISHLIST || tab == NavTab.NOTIFICATION) {
                    returnToHome(this@ProductActivity, tab.tag)
                } else {
                    val defaultTab = NavTab.Default
                    if (tab == defaultTab && fragNavController().currentFragment() is ProductDetailFragment
                        || tab == defaultTab && fragNavController().currentFragment() is PaymentDataManager
                        || tab == defaultTab && fragNavController().currentFragment() is CollectionPageFragment
                    ) {
                        bottomNavigationViewModel.changeTab(defaultTab)
                    } else if (tab == defaultTab && fragNavController().currentFragment() is ProductFragment) {
                        bottomNavigationViewModel.restoreBottomNavigation()
                        val intent = Intent(this@ProductActivity, HomeActivity::class.java)
                        // NEW_TASK with CLEAR_TASK removes every activity in the task, unlike
                        // returnToHome, which only clears the activities above an existing
                        // HomeActivity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                        finish()
                    } else if (tab == NavTab.MEMBERSHIP) {
                        returnToHome(this@ProductActivity, tab.tag)
                    } else {
                        val backPressHandler = fragNavController().currentFragment() as? BackPressHandler
                        if (backPressHandler != null) {
                            backPressHandler.handleBack {
                                val navController = fragNavController()
                                navController.popToRoot(navController.rootTab)
                            }
                        } else if (fragNavController().currentFragment() != null) {
                            // The pop is wrapped in runCatching, so any exception thrown by
                            // popToRoot is dropped and execution continues to the restore below.
                            runCatching {
                                val navController = fragNavController()
                                navController.popToRoot(navController.rootTab)
                            }
                        }
                        // Runs right away even when a BackPressHandler defers or skips the pop.
                        bottomNavigationViewModel.restoreBottomNavigation()
                    }
                }
            })
            .addTo(disposables)

        bottomNavigationViewModel.accountRequested
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                navigator.openAccount(false, null, null, null)
                bottomNavigationViewModel.restoreBottomNavigation()
            })
            .addTo(disposables)

        // The controller and helper must be assigned before any subscriber above receives an
        // event, since those subscribers read productFragNavController and helper. initialize
        // restores tab stacks from the same bundle that onSaveInstanceState writes.
        val navController = PersonalizedStoreFragNavController(supportFragmentManager, R.id.fragment_container)
        navController.host = this
        navController.defaultIndex = DEFAULT_INDEX
        navController.setNavigationStrategy(TabChangeWrapper(TabChangeListener(this)))
        navController.initialize(savedInstanceState)
        productFragNavController = navController
        helper = BottomBarHelper(binding.layoutBottom)

        // A positive delta hides the bar and a negative one shows it. Zero leaves it as it is, so
        // a delta of 5 hides and a delta of -3 shows.
        bottomNavigationViewModel.scrollDelta
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { delta: Int ->
                if (delta > 0) {
                    helper.hide()
                } else if (delta < 0) {
                    helper.show()
                }
            })
            .addTo(disposables)

        // There is no observeOn here, so this runs on the thread where the keyboard stream emits.
        // When the keyboard closes, the bar stays hidden if there is no current fragment or if a
        // ProductPromoFragment is on top.
        binding.keyboardLayout.getShownKeyboard()
            .subscribeBy(onNext = { shown: Boolean ->
                helper.isKeyboardShown = shown
                bottomNavigationViewModel.keyboardShown.onNext(shown)
                if (shown) {
                    helper.hide()
                } else {
                    val currentFragment = productFragNavController.currentFragment()
                    if (currentFragment != null && currentFragment !is ProductPromoFragment) {
                        helper.show()
                    }
                }
            })
            .addTo(disposables)

        // Only a failure in show is caught. The close-button lookup still runs afterwards, even
        // when showing failed.
        bottomNavigationViewModel.tooltipRequested
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                if (commonPreferences.shouldShowTooltip()) {
                    val anchorButton = binding.tooltipAnchorButton
                    runCatching {
                        productViewModel.show(anchorButton, 30)
                    }
                    productViewModel.contentView().findViewById<ImageView>(R.id.close_button)
                        .setOnClickListener(CloseClickListener(10, this@ProductActivity))
                }
            })
            .addTo(disposables)

        // The dismiss is guarded by isShowing, so a request made when no tooltip is visible has no
        // effect.
        bottomNavigationViewModel.tooltipDismissRequested
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                if (productViewModel.isShowing) {
                    productViewModel.dismiss()
                }
            })
            .addTo(disposables)

        // Opens the scanner only when camera permission is already granted. Otherwise it asks for
        // permission for the camera barcode mode.
        bottomNavigationViewModel.scanRequested
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                if (hasCameraPermission(this@ProductActivity)) {
                    navigator.openBarcodeScanner()
                } else {
                    navigator.requestPermission(ScanMode.CAMERA_BARCODE_READER)
                }
            })
            .addTo(disposables)

        // The true argument makes the callbacks recursive, so child fragments also trigger them.
        // Any resumed fragment restores the bottom navigation unless it is a MarkerFragment or a
        // full-screen MarkerFragment is on top.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            FragmentLifecycleListener(
                onFragmentResumed = { _, fragment ->
                    if (!hasSpecialFragmentShowing() && fragment !is MarkerFragment) {
                        bottomNavigationViewModel.restoreBottomNavigation()
                    }
                }), true
        )

        // Errors are ignored. Each non-null start or end time schedules an alarm with the matching
        // action, which later reaches onAlarmAction. Banner visibility is then reset from
        // isLiveStationStarted, so a schedule arriving before any start alarm keeps the banner
        // hidden.
        liveStationBannerViewModel.alarmSchedule
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { },
                onNext = { alarmData ->
                    val startTime = alarmData.startTime
                    if (startTime != null) {
                        AlarmScheduler.schedule(
                            this@ProductActivity,
                            TimeUtils.dateOf(TimeUtils.toCalendar(startTime)),
                            TimeUtils.timeOf(TimeUtils.toCalendar(alarmData.startTime)),
                            "start_live_station_alarm"
                        )
                    }
                    val endTime = alarmData.endTime
                    if (endTime != null) {
                        AlarmScheduler.schedule(
                            this@ProductActivity,
                            TimeUtils.dateOf(TimeUtils.toCalendar(endTime)),
                            TimeUtils.timeOf(TimeUtils.toCalendar(endTime)),
                            "end_live_station_alarm"
                        )
                    }
                    liveStationBannerViewModel.bannerVisible.set(liveStationBannerViewModel.isLiveStationStarted)
                    updateBannerVisibility()
                }
            )
            .addTo(disposables)

        // Analytics are only sent when a screen name is present, but the live station is opened on
        // every click.
        liveStationBannerViewModel.bannerClicked
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { clickData ->
                val screenName = clickData.screenName
                if (screenName != null) {
                    analyticsManager.sendEvent(screenName, "click_banner", clickData.label)
                    firebaseAnalyticsManager.logEvent(screenName, "click_banner", clickData.label)
                }
                navigator.openLiveStation(clickData.id.toString())
            })
            .addTo(disposables)

        // Called last, once every subscriber above is attached.
        liveStationBannerViewModel.liveStationRepository.fetchLiveStation()
    }

    override fun onDestroy() {
        // Disposing before super stops every subscription from touching views or controllers while
        // the activity is torn down.
        this.disposables.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up button is treated the same as a back press.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(startLiveStationAlarmReceiver)
        unregisterReceiver(endLiveStationAlarmReceiver)
    }

    override fun onResume() {
        super.onResume()
        registerLiveStationReceivers()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the controller's tab stacks into the same bundle that initialize reads in
        // onCreate.
        productFragNavController.onSaveInstanceState(outState)
    }

    /**
     * Each action gets its own receiver and filter. RECEIVER_NOT_EXPORTED means receivers only get
     * broadcasts from this app or the system, which covers the alarm broadcasts.
     */
    private fun registerLiveStationReceivers() {
        var intentFilter = IntentFilter().apply {
            addAction("start_live_station_alarm")
        }
        startLiveStationAlarmReceiver = AlarmBroadcastReceiver(this)
        registerReceiver(startLiveStationAlarmReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)

        intentFilter = IntentFilter().apply {
            addAction("end_live_station_alarm")
        }
        endLiveStationAlarmReceiver = AlarmBroadcastReceiver(this)
        registerReceiver(endLiveStationAlarmReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
    }


    /**
     * Each supported fragment type checks whether the banner is enabled for its page: L1 for the
     * product list, L3 for a collection with its overlay shown, and L4 for detail. For example, a
     * ProductFragment with L1 enabled and bannerVisible true passes true. With no current
     * fragment, or an unlisted type, nothing is updated.
     */
    private fun updateBannerVisibility() {
        val currentFragment: Fragment? = productFragNavController.currentFragment()
        if (currentFragment != null) {
                if (currentFragment is ProductFragment) {
                    val liveAlarmGoing = if (liveStationBannerViewModel.isBannerEnabled(LiveStationPage.L1)) {
                        liveStationBannerViewModel.bannerVisible.get()
                    } else {
                        false
                    }
                    updateBottomBarVisibility(liveAlarmGoing)
                } else if (currentFragment is CollectionFragment) {
                    // An overlay result of null or false counts as hidden, so the L3 check and
                    // bannerVisible are skipped and false is passed.
                    val liveAlarmGoing = if (currentFragment.isOverlayVisible() == true) {
                        if (liveStationBannerViewModel.isBannerEnabled(LiveStationPage.L3)) {
                            liveStationBannerViewModel.bannerVisible.get()
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                    updateBottomBarVisibility(liveAlarmGoing)
                } else if (currentFragment is ProductDetailFragment) {
                    val liveAlarmGoing = if (liveStationBannerViewModel.isBannerEnabled(LiveStationPage.L4)) {
                        liveStationBannerViewModel.bannerVisible.get()
                    } else {
                        false
                    }
                    updateBottomBarVisibility(liveAlarmGoing)
                }
            }
        }

        /**
         * While live, product list and detail show the banner, and a collection shows it only with
         * its overlay visible. While not live, or with no current fragment, it is hidden.
         */
        private fun updateBottomBarVisibility(isLiveStationGoing : Boolean) {
            val currentFragment: Fragment? = productFragNavController.currentFragment()
            if (currentFragment != null) {
                if (isLiveStationGoing) {
                    // The fragment type is checked again here because callers pass only a boolean.
                    // A collection without its overlay stays hidden even when true is passed.
                    if (currentFragment is ProductFragment || currentFragment is ProductDetailFragment) {
                        setLiveStationBannerVisible(this, true)
                    } else if (currentFragment is CollectionFragment) {
                        if (currentFragment.isOverlayVisible() == true) {
                            setLiveStationBannerVisible(this, true)
                        } else {
                            setLiveStationBannerVisible(this, false)
                        }
                    } else {
                        setLiveStationBannerVisible(this, false)
                    }
                } else {
                    // Both branches hide the banner, so any fragment hides it whenever the live
                    // station is not going.
                    if (currentFragment is ProductFragment) {
                        setLiveStationBannerVisible(this, false)
                    } else {
                        setLiveStationBannerVisible(this, false)
                    }
                }
            } else {
                setLiveStationBannerVisible(this, false)
            }
        }
}
