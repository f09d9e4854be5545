/*
 * Exercises ProductActivity under Robolectric by launching it with a product intent and, after
 * every action, running the main looper for 100 ms before asserting. The assertions read the
 * navigation stack, the next started intent, the shared "common" preferences and the bottom bar.
 * The helpers let each test read as action, then idle, then assertion: they build the intent, push
 * fragments onto the root tab, click views and pop started intents. The "common" preferences carry
 * state from one launch to the next within a test. tearDown stops the local HTTP server, clears
 * the live station URL property and resets the RxJava hooks, so later launches see the defaults.
 */
package com.dorritor.ja.catalogue.view.mobile.product

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import backpress.BackPressHandler
import collection.CollectionFragment
import com.dorritor.ja.catalogue.App
import com.dorritor.ja.catalogue.di.DaggerAppComponent
import com.dorritor.ja.catalogue.view.mobile.home.HomeActivity
import com.dorritor.ja.catalogue.view.mobile.login.NewWebLoginActivity
import com.dorritor.ja.catalogue.view.mobile.web.WebViewActivity
import com.dorritor.ph.catalogue.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.sun.net.httpserver.HttpServer
import common.NavTab
import config.FeatureFlagsConfiguration
import ext.RequestSize
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.InetSocketAddress
import java.time.Duration
import java.time.OffsetDateTime
import membership.MembershipFragment
import notification.NotificationFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import productdetail.ProductDetailFragment
import promo.ProductPromoFragment
import scanner.ScannerActivity
import wishlist.WishListFragment

@RunWith(RobolectricTestRunner::class)
class ProductActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds "selected_tab_index" and "tooltip_shown", which the assertions below read and write.
     */
    private val preferences = app.getSharedPreferences("common", Context.MODE_PRIVATE)
    /**
     * Only the live station test sets this; it stays null otherwise, so tearDown stops a server
     * only when one was started.
     */
    private var server: HttpServer? = null

    /** A screen that takes back itself: it runs the host's callback when told to. */
    class HandlingFragment : Fragment(), BackPressHandler {
        /**
         * When false, handleBack still counts the call and returns true, but it does not run the
         * host's callback.
         */
        var runCallback = true
        /**
         * Number of times the host asked this screen to handle back; the tests expect exactly 1
         * after a single press or reselection.
         */
        var handled = 0
        override fun handleBack(onBack: () -> Unit): Boolean? {
            handled++
            if (runCallback) onBack()
            // Reports every back as handled, whether or not the callback ran.
            return true
        }
    }

    @After
    fun tearDown() {
        // A delay of 0 stops the server at once instead of waiting for open exchanges.
        server?.stop(0)
        // Without this, a later launch would keep pointing at a closed local port.
        System.clearProperty("live.station.api.url")
        // Undoes setIoSchedulerHandler, so the io scheduler is no longer replaced by the
        // trampoline.
        RxJavaPlugins.reset()
    }

    /**
     * Passing null puts a null extra; the first test expects setup to throw IllegalStateException
     * with it.
     */
    private fun intent(productId: String? = "E450251") = Intent(app, ProductActivity::class.java)
        .putExtra("productId", productId).putExtra("requestSize", RequestSize.MEDIUM)

    /**
     * Runs main-looper work that falls due within the next 100 ms, such as posted fragment
     * transactions and view updates.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * setup takes the activity through create, start, resume and visible; idle then flushes the
     * work those steps posted.
     */
    private fun launch(intent: Intent = intent()): ActivityController<ProductActivity> =
        Robolectric.buildActivity(ProductActivity::class.java, intent).setup().also { idle() }

    private fun ProductActivity.current() = fragNavController().currentFragment()

    private fun ProductActivity.push(fragment: Fragment) {
        // Pushing onto rootTab stacks the fragment above ProductDetailFragment, so popping returns
        // to the detail page.
        fragNavController().pushFragment(fragment, fragNavController().rootTab)
        idle()
    }

    private fun ProductActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Each call consumes one started intent; null means nothing was started since the previous
     * call.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun showsTheProductSwitchesTabsReselectsAndKeepsItsStateAndWithoutAProductFails() {
        val controller = launch()
        var activity = controller.get()
        // The cast fails the test if the root fragment is not the detail page; its arguments must
        // carry both extras from the intent.
        val detail = activity.current() as ProductDetailFragment
        assertEquals("E450251", detail.requireArguments().getString("productId"))
        assertEquals(RequestSize.MEDIUM, detail.requireArguments().getSerializable("requestSize"))
        assertTrue(activity.binding.layoutBottom.isShown)

        activity.click(R.id.tab_notification)
        assertTrue(activity.current() is NotificationFragment)
        activity.click(R.id.tab_membership)
        assertTrue(activity.current() is MembershipFragment)
        activity.click(R.id.tab_wishlist)
        assertTrue(activity.current() is WishListFragment)
        // Selecting a tab stores its index, which a later launch reads back.
        assertEquals(NavTab.WISHLIST.index, preferences.getInt("selected_tab_index", -1))

        // recreate destroys and rebuilds the activity; the wish list must still be the current
        // fragment afterwards.
        controller.recreate()
        idle()
        activity = controller.get()
        assertTrue(activity.current() is WishListFragment)

        // Reselecting the current wish list tab hands control to HomeActivity, tagged "wishlist",
        // and finishes this activity.
        activity.click(R.id.tab_wishlist)
        val home = started()!!
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals("wishlist", home.getStringExtra("fromToolbarReselectionClick"))
        assertTrue(activity.isFinishing)

        val failure = runCatching { Robolectric.buildActivity(ProductActivity::class.java, intent(null)).setup() }
        // The exception's text is the failure message, so an unexpected exception type is visible
        // in the report.
        assertTrue(failure.exceptionOrNull().toString(), failure.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun barButtonsOpenTheAccountPushTheWishListAndScanWithTheCameraPermission() {
        val activity = launch().get()
        activity.click(R.id.account_button)
        assertEquals(NewWebLoginActivity::class.java.name, started()!!.component!!.className)

        activity.click(R.id.wishlist_button)
        assertTrue(activity.current() is WishListFragment)
        // Size 2 shows the wish list was pushed above the detail root rather than replacing it.
        assertEquals(2, activity.fragNavController().stack.size)

        activity.click(R.id.scan_button)
        // Without the camera permission, the first scan click only requests that permission and
        // starts nothing.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.click(R.id.scan_button)
        // After the grant, the same button starts ScannerActivity.
        assertEquals(ScannerActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun aStoredHomeTabBecomesDefaultAndOtherTabsAreKept() {
        // commit writes synchronously, so the launch below already sees the stored index.
        preferences.edit().putInt("selected_tab_index", NavTab.HOME.index).commit()
        var viewModel = launch().get().bottomNavigationViewModel
        // A stored HOME index is replaced by NavTab.Default and written back to preferences.
        assertEquals(NavTab.Default, viewModel.selectedTab.value)
        assertEquals(NavTab.Default.index, preferences.getInt("selected_tab_index", -1))

        preferences.edit().putInt("selected_tab_index", NavTab.MEMBERSHIP.index).commit()
        val activity = launch().get()
        viewModel = activity.bottomNavigationViewModel
        // A stored MEMBERSHIP index is kept as the selected tab, but the shown fragment stays the
        // product detail page.
        assertEquals(NavTab.MEMBERSHIP, viewModel.selectedTab.value)
        assertTrue(viewModel.isMembershipTab && !viewModel.isWishlistTab && !viewModel.isNotificationTab)
        assertTrue(activity.current() is ProductDetailFragment)
        assertEquals(NavTab.MEMBERSHIP.index, preferences.getInt("selected_tab_index", -1))
    }

    @Test
    fun backGoesThroughTheScreensHandlerElsePopsElseFinishes() {
        val activity = launch().get()
        // a fragment's handler is asked only while a back callback is enabled; its callback pops to the root
        val handler = HandlingFragment()
        activity.push(WishListFragment())
        activity.push(handler)
        // The body is empty; the callback is removed again once this first press has been checked.
        val callback = object : OnBackPressedCallback(true) { override fun handleOnBackPressed() {} }
        activity.onBackPressedDispatcher.addCallback(callback)
        // One press asks the handler once, and its callback pops both it and the wish list back to
        // the detail root.
        activity.onBackPressed()
        idle()
        assertEquals(1, handler.handled)
        assertTrue(activity.current() is ProductDetailFragment)
        callback.remove()

        activity.push(WishListFragment())
        // With no handling fragment on top, back pops the pushed wish list and the activity stays
        // open.
        activity.onBackPressed()
        idle()
        assertTrue(activity.current() is ProductDetailFragment)
        assertFalse(activity.isFinishing)
        // At the root, back finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun reselectingATabGoesHomeOrStaysOrPopsToTheRoot() {
        var activity = launch().get()
        activity.click(R.id.tab_home) // Default reselected on the product's page: it stays
        assertTrue(activity.current() is ProductDetailFragment)
        assertNull(started())

        // Emitting into tabReselected skips the tab views; MEMBERSHIP reselected here starts
        // HomeActivity tagged "membership".
        activity.bottomNavigationViewModel.tabReselected.onNext(NavTab.MEMBERSHIP)
        idle()
        val home = started()!!
        assertEquals("membership", home.getStringExtra("fromToolbarReselectionClick"))
        // assertEquals on the whole flag set means exactly CLEAR_TOP and SINGLE_TOP, with no other
        // flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, home.flags)

        activity = launch().get()
        activity.click(R.id.tab_wishlist)
        activity.click(R.id.tab_home) // the product list, then home reselected there: home starts afresh
        assertTrue(activity.current() is ProductFragment)
        activity.click(R.id.tab_home)
        // This time home starts with exactly NEW_TASK and CLEAR_TASK, and this activity finishes.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started()!!.flags)
        assertTrue(activity.isFinishing)

        activity = launch().get()
        val handler = HandlingFragment()
        activity.push(handler)
        // With a handling fragment on top, reselecting HOME first goes through its handleBack,
        // whose callback returns to the detail root.
        activity.bottomNavigationViewModel.tabReselected.onNext(NavTab.HOME)
        idle()
        assertEquals(1, handler.handled)
        assertTrue(activity.current() is ProductDetailFragment)
        activity.push(WishListFragment())
        // With an ordinary fragment on top, reselecting HOME pops straight back to the root.
        activity.bottomNavigationViewModel.tabReselected.onNext(NavTab.HOME)
        idle()
        assertTrue(activity.current() is ProductDetailFragment)
    }

    @Test
    fun theBarHidesOnScrollAndKeyboardAndComesBackUnlessTheKeyboardIsUp() {
        val activity = launch().get()
        val bar = activity.binding.layoutBottom
        val scroll = activity.bottomNavigationViewModel.scrollDelta
        fun keyboard(shown: Boolean) {
            // Dispatches insets whose only set flag is IME visibility to keyboardLayout, as if the
            // keyboard opened or closed.
            ViewCompat.dispatchApplyWindowInsets(activity.binding.keyboardLayout,
                WindowInsetsCompat.Builder().setVisible(WindowInsetsCompat.Type.ime(), shown).build())
            idle()
        }
        // A zero height would make every translation check below pass trivially.
        assertTrue(bar.height > 0)
        // A positive delta of 12 slides the bar down by its full height; a negative delta of 3
        // brings it back to 0.
        scroll.onNext(12); idle()
        assertEquals(bar.height.toFloat(), bar.translationY)
        scroll.onNext(-3); idle()
        assertEquals(0f, bar.translationY)

        keyboard(true)
        // An open keyboard hides the bar and sets keyboardShown, and scrolling up does not bring
        // the bar back.
        assertEquals(bar.height.toFloat(), bar.translationY)
        assertEquals(true, activity.bottomNavigationViewModel.keyboardShown.value)
        scroll.onNext(-3); idle()
        assertEquals(bar.height.toFloat(), bar.translationY)
        keyboard(false)
        assertEquals(0f, bar.translationY)

        // On the promo screen, closing the keyboard leaves the bar hidden.
        activity.push(ProductPromoFragment())
        keyboard(true)
        keyboard(false)
        assertEquals(bar.height.toFloat(), bar.translationY)
    }

    @Test
    fun theLiveStationSetsItsAlarmsShowsTheBannerPerPageAndOpensOnClick() {
        // Dropping nanoseconds keeps the timestamps written into the JSON to whole seconds.
        val now = OffsetDateTime.now().withNano(0)
        // The schedule started five minutes ago and ends in an hour, so it is live at launch.
        val schedule = """{"id":7,"name":"Coats live","startTime":"${now.minusMinutes(5)}","endTime":"${now.plusHours(1)}",
            "bannerPages":["L1","L4"],"screenName":"live_station"}"""
        // Port 0 lets the OS pick a free port, which is read back from address.port below.
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/livestation/schedule") { exchange ->
                exchange.sendResponseHeaders(200, schedule.length.toLong())
                exchange.responseBody.use { it.write(schedule.toByteArray()) }
            }
            start()
        }
        System.setProperty("live.station.api.url", "http://localhost:${server!!.address.port}/")
        // trampoline runs io work on the calling thread, so the schedule fetch finishes inside
        // launch.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val controller = launch()
        val activity = controller.get()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Maps each scheduled alarm to the action of the broadcast intent it will fire.
        fun actions() = alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent.action }
        fun bannerShown() = activity.binding.liveStationBanner.isShown
        fun alarm(action: String) {
            // Sending the broadcast by hand stands in for the alarm firing.
            app.sendBroadcast(Intent(action))
            idle()
        }
        assertEquals(listOf("start_live_station_alarm", "end_live_station_alarm"), actions())
        // The end alarm, second in the list, fires exactly at the schedule's endTime in epoch
        // milliseconds.
        assertEquals(now.plusHours(1).toInstant().toEpochMilli(), alarms.scheduledAlarms[1].triggerAtTime)
        assertTrue(bannerShown()) // product page (L4)

        activity.push(CollectionFragment().apply { arguments = bundleOf("overlay_visible" to true) })
        alarm("start_live_station_alarm")
        assertFalse(bannerShown()) // L3 not enabled
        activity.push(ProductFragment.newInstance(false))
        // On the product list, a start alarm shows the banner again.
        alarm("start_live_station_alarm")
        assertTrue(bannerShown())

        activity.click(R.id.live_station_banner)
        val page = started()!!
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        // The page URL ends in the schedule's id 7.
        assertEquals("https://www.shop.example/jp/ja/livestation/7", page.getStringExtra("key_request_url"))

        // receivers only while resumed; the end alarm is cancelled and hides the banner on the product list too
        controller.pause()
        // While paused, the end broadcast has no effect and both alarms stay scheduled.
        alarm("end_live_station_alarm")
        assertEquals(2, actions().size)
        controller.resume()
        alarm("end_live_station_alarm")
        // After resume, the end broadcast removes its own alarm and hides the banner.
        assertEquals(listOf("start_live_station_alarm"), actions())
        assertFalse(bannerShown())
        // Two backs pop the product list and the collection, leaving the detail page on top.
        activity.onBackPressed(); activity.onBackPressed(); idle()
        alarm("end_live_station_alarm")
        assertFalse(bannerShown())
    }

    @Test
    fun theTooltipShowsUntilItIsClosedOrClicked() {
        var activity = launch().get()
        // The tooltip appears only after restoreBottomNavigation runs.
        activity.bottomNavigationViewModel.restoreBottomNavigation(); idle()
        assertTrue(activity.productViewModel.isShowing)
        // Closing it also keeps it from showing on the next launch, since the preferences carry
        // over.
        activity.productViewModel.contentView().findViewById<ImageView>(R.id.close_button).performClick()
        assertFalse(activity.productViewModel.isShowing)
        activity = launch().get()
        activity.bottomNavigationViewModel.restoreBottomNavigation(); idle()
        assertFalse(activity.productViewModel.isShowing)

        // Clearing every key, including "tooltip_shown", lets the tooltip show again.
        preferences.edit().clear().commit()
        activity = launch().get()
        activity.bottomNavigationViewModel.restoreBottomNavigation(); idle()
        assertTrue(activity.productViewModel.isShowing)
        // Clicking the anchor hides the tooltip, starts HomeActivity and stores "tooltip_shown" as
        // true.
        activity.click(R.id.tooltip_anchor_button)
        assertFalse(activity.productViewModel.isShowing)
        assertEquals(HomeActivity::class.java.name, started()!!.component!!.className)
        assertTrue(preferences.getBoolean("tooltip_shown", false))
    }

    @Test
    fun anUpdateIsOfferedInADialogThenItsDownloadInSnackbars() {
        val updates = FakeAppUpdateManager(app)
        // Rebuilds the Dagger graph with the fake update manager and injects it into App before
        // launch, so the activity gets the fake.
        DaggerAppComponent.factory().create(app, FeatureFlagsConfiguration(app), updates).inject(app as App)
        updates.setUpdateAvailable(2)
        val controller = launch()
        val activity = controller.get()
        // At launch, an available update opens the confirmation dialog.
        assertTrue(updates.isConfirmationDialogVisible)
        updates.userAcceptsUpdate()
        updates.downloadStarts()
        idle()
        fun snackbarText() = activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
        // Accepting and starting the download shows the downloading snackbar.
        assertEquals(app.getString(R.string.text_app_apk_downloading_snackbar_title), snackbarText())
        updates.downloadCompletes()
        idle()
        // A finished download replaces it with the update snackbar, whose action starts the
        // install.
        assertEquals(app.getString(R.string.text_app_update_snackbar_title), snackbarText())
        activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertTrue(updates.isInstallSplashScreenVisible)
    }
}
