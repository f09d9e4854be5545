/*
 * Checks app launch and the home screen's routing under Robolectric. StartupActivity waits for its
 * splash animation, then opens HomeActivity with the launch intent's data and messageId, registers
 * four dynamic shortcuts and resets the saved tab in the common preferences. With legacy flags
 * injected, it does all this at once in create. HomeActivity picks its tab fragment from the
 * intent's action or its fromToolbarReselectionClick extra, and shortcuts without a tab start
 * another activity over it. Started intents are read from the application shadow, whose queue
 * shrinks by one on each nextStartedActivity call.
 */
package com.dorritor.ja.catalogue.view.mobile

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import android.os.Looper
import com.dorritor.ja.catalogue.di.DaggerAppComponent
import com.dorritor.ja.catalogue.view.mobile.home.HomeActivity
import com.dorritor.ja.catalogue.view.mobile.product.ProductFragment
import com.dorritor.ja.catalogue.view.mobile.productsearch.ProductSearchActivity
import com.dorritor.ja.catalogue.view.mobile.startup.SplashAnimationView
import com.dorritor.ja.catalogue.view.mobile.startup.StartupActivity
import com.dorritor.ja.catalogue.view.mobile.store.StoreActivity
import com.dorritor.ja.catalogue.view.mobile.web.WebViewActivity
import com.dorritor.ph.catalogue.R
import common.NavTab
import config.LegacyFeatureFlags
import membership.MembershipFragment
import notification.NotificationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wishlist.WishListFragment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchAndHomeTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same preferences file from which the startup screen resets the selected tab index.
     */
    private val preferences = app.getSharedPreferences("common", Context.MODE_PRIVATE)

    /**
     * A launch intent with a data URI and a messageId extra, both of which must be passed on to
     * home.
     */
    private fun launchIntent() = Intent(app, StartupActivity::class.java)
        .setData(Uri.parse("https://www.shop.example/jp/ja/sale")).putExtra("messageId", "M1")

    private fun assertHomeStartedWithTheLaunchData() {
        // Consumes the next started intent, so each call checks a different launch.
        val home = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals("https://www.shop.example/jp/ja/sale", home.dataString)
        assertEquals("M1", home.getStringExtra("messageId"))
    }

    @Test
    fun startupGoesHomeWhenTheSplashEndsRegistersTheShortcutsAndResetsTheTab() {
        // Saves a non-home tab first so the reset to HOME at the end is visible. commit writes it
        // synchronously before the activity reads it.
        preferences.edit().putInt("selected_tab_index", NavTab.WISHLIST.index).commit()
        // Only create runs here, and nothing may be started before the splash is on screen.
        val controller = Robolectric.buildActivity(StartupActivity::class.java, launchIntent()).create()
        val activity = controller.get()
        assertFalse(activity.isFinishing)
        assertEquals(null, shadowOf(app).peekNextStartedActivity())

        // the splash's animator runs once it is on screen; at its end home opens and the listeners are gone
        controller.start().resume().visible()
        // Twenty idles of 100 ms move the main looper clock on by 2 seconds, letting the splash
        // animator run to its end.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertTrue(activity.isFinishing)
        // The finished animator must have no listeners left, so its end callback cannot start home
        // a second time.
        assertTrue(activity.findViewById<SplashAnimationView>(R.id.lottie).animator.listeners.isNullOrEmpty())
        assertHomeStartedWithTheLaunchData()
        // An empty queue after one home launch shows that home was started only once.
        assertEquals(null, shadowOf(app).peekNextStartedActivity())

        val shortcuts = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts
        // Each shortcut id is paired with its short label, which the string template turns from a
        // CharSequence into a String.
        assertEquals(mapOf("membership" to "Membership", "itemSearch" to "Item search", "orderHistory" to "Order history",
            "storeLocator" to "Store locator"), shortcuts.associate { it.id to "${it.shortLabel}" })
        shortcuts.forEach {
            assertEquals(HomeActivity::class.java.name, it.intent!!.component!!.className)
            // Each shortcut's action is the package name, a dot and its id, which HomeActivity
            // reads to choose a tab or a screen.
            assertEquals("${app.packageName}.${it.id}", it.intent!!.action)
        }
        assertEquals(NavTab.HOME.index, preferences.getInt("selected_tab_index", -1))
    }

    @Test
    fun legacyFlagsGoHomeAtOnce() {
        // Builds the dependency graph with LegacyFeatureFlags and injects it into the application
        // before the activity is created, so StartupActivity reads these flags.
        DaggerAppComponent.factory().create(app, LegacyFeatureFlags(app), AppUpdateManagerFactory.create(app)).inject(app as com.dorritor.ja.catalogue.App)
        val activity = Robolectric.buildActivity(StartupActivity::class.java, launchIntent()).create().get()
        // With these flags the activity finishes within create, with no splash and no idling.
        assertTrue(activity.isFinishing)
        assertHomeStartedWithTheLaunchData()
        // The same four shortcuts are registered on this path too.
        assertEquals(4, app.getSystemService(ShortcutManager::class.java).dynamicShortcuts.size)
    }

    @Test
    fun homeShowsTheTabEachKindOfIntentAsksFor() {
        // Runs a fresh HomeActivity through setup and returns its only fragment, failing if there
        // are none or several.
        fun shown(intent: Intent) = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
            .supportFragmentManager.fragments.single()
        val home = Intent(app, HomeActivity::class.java)
        // A plain intent shows the product tab. The itemSearch action has no tab of its own and
        // also leaves the product tab shown.
        assertTrue(shown(Intent(home)) is ProductFragment)
        assertTrue(shown(Intent(home).setAction("${app.packageName}.membership")) is MembershipFragment)
        // The reselection extra carries a tab's tag and selects that tab.
        assertTrue(shown(Intent(home).putExtra("fromToolbarReselectionClick", NavTab.WISHLIST.tag)) is WishListFragment)
        assertTrue(shown(Intent(home).setAction("${app.packageName}.itemSearch")) is ProductFragment)

        // openHome(tab) through the Navigator, then a reused home (CLEAR_TOP with SINGLE_TOP) handed another tab
        val controller = Robolectric.buildActivity(HomeActivity::class.java, home).setup()
        // openHome starts a new HomeActivity intent rather than switching this instance, and
        // running that intent must show the notification tab.
        controller.get().navigator.openHome(NavTab.NOTIFICATION)
        assertTrue(shown(shadowOf(app).nextStartedActivity) is NotificationFragment)
        // newIntent hands the running activity another tab; idling lets the fragment transaction
        // commit before the fragment is checked.
        controller.newIntent(Intent(home).putExtra("fromToolbarReselectionClick", NavTab.MEMBERSHIP.tag))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().supportFragmentManager.fragments.single() is MembershipFragment)
    }

    @Test
    fun shortcutsWithoutATabOpenTheirScreensOverHome() {
        // Building HomeActivity directly does not queue it as a started activity, so the returned
        // intent is the one HomeActivity itself started for the shortcut.
        fun started(shortcut: String): Intent {
            Robolectric.buildActivity(HomeActivity::class.java,
                Intent(app, HomeActivity::class.java).setAction("${app.packageName}.$shortcut")).setup()
            return shadowOf(app).nextStartedActivity
        }
        assertEquals(ProductSearchActivity::class.java.name, started("itemSearch").component!!.className)
        val store = started("storeLocator")
        assertEquals(StoreActivity::class.java.name, store.component!!.className)
        // storeLocator opens StoreActivity in selection mode.
        assertTrue(store.getBooleanExtra("store_selection", false))
        val web = started("orderHistory")
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        // orderHistory opens the web view at the member order-history URL.
        assertEquals("https://www.shop.example/jp/ja/member/orderhistory", web.getStringExtra("key_request_url"))
    }
}
