/*
 * Feeds links to DeepLinkActivity under Robolectric and checks which screen each link starts, with
 * which extra, whether the link activity finishes, and what is logged. A Timber tree planted
 * before each test collects every log message into log, so analytics events and warnings can be
 * matched as text, and it is uprooted afterwards. open creates the activity from an ACTION_VIEW
 * intent, started reads the next intent from the application's queue, and withFlags rebuilds the
 * dependency graph with other feature flags or another update manager before a link is opened.
 * DeepLinkHandler.match is also called directly to check which scheme, host and path map to a link
 * type.
 */
package com.dorritor.ja.catalogue.view.mobile.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dorritor.ja.catalogue.App
import com.dorritor.ja.catalogue.di.DaggerAppComponent
import com.dorritor.ja.catalogue.view.mobile.home.HomeActivity
import com.dorritor.ja.catalogue.view.mobile.product.ProductActivity
import com.dorritor.ja.catalogue.view.mobile.productsearch.ProductSearchActivity
import com.dorritor.ja.catalogue.view.mobile.web.WebViewActivity
import com.dorritor.ph.catalogue.R
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import config.FeatureFlagsConfiguration
import deeplink.DeepLinkHandler
import deeplink.DeepLinkType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import scanner.ScannerActivity
import timber.log.Timber
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DeepLinkActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds the message of every Timber call made during a test, in order.
     */
    private val log = mutableListOf<String>()

    @Before
    fun plantLog() {
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                log += message
            }
        })
    }

    /**
     * Removes every planted tree, so one test's tree cannot write into the next test's list.
     */
    @After
    fun uprootLog() = Timber.uprootAll()

    /**
     * Only create runs, which is where the routing happens; tests that need more call start or
     * resume on the returned controller.
     */
    private fun open(link: String, flags: Int = 0): ActivityController<DeepLinkActivity> =
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)).setFlags(flags))
            .create()

    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * Injects a graph built with the given flags and update manager into the application. It must
     * run before open so the activity is injected from this graph.
     */
    private fun withFlags(flags: FeatureFlagsConfiguration, updates: com.google.android.play.core.appupdate.AppUpdateManager =
        AppUpdateManagerFactory.create(app)) = DaggerAppComponent.factory().create(app, flags, updates).inject(app as App)

    @Test
    fun eachKindOfLinkOpensItsScreenLogsItsEventAndFinishesWhenDone() {
        // Each row is a list of mixed types, so its values are cast back after destructuring.
        val web = "https://www.shop.example"
        // link, label, screen, what it is given, whether the link activity finishes
        listOf(
            listOf("$web/jp/ja/products/E450251?utm_source=mail&utm_medium=news", "pdp", ProductActivity::class, "productId=E450251", true),
            listOf("$web/app/jp/member", "membership", HomeActivity::class, "tab=membership", true),
            listOf("catalogue://home", "home", HomeActivity::class, "tab=home", true),
            listOf("catalogue://wishlist", "wishlist", HomeActivity::class, "tab=wishlist", true),
            listOf("catalogue://messages", "message", HomeActivity::class, "tab=notification", true),
            listOf("catalogue://search", "search_result", ProductSearchActivity::class, "from_deep_link=true", true),
            listOf("catalogue://coupons", "coupon", WebViewActivity::class, "key_request_url=$web/jp/ja/member/coupon", true),
            listOf("catalogue://scan", "scan", ScannerActivity::class, "scanner_type=CAMERA_BARCODE_READER", false),
            listOf("catalogue://inappmessage?url=$web/jp/ja/sale", "others", WebViewActivity::class, "key_request_url=$web/jp/ja/sale", true),
            listOf("$web/app/jp/payment/status?redirectUrl=https%3A%2F%2Fwww.shop.example%2Fjp%2Fja%2Fcart", "others",
                WebViewActivity::class, "key_request_url=$web/jp/ja/cart", false),
        ).forEach { (link, label, screen, given, finishes) ->
            log.clear()
            // The link is passed as the assertion message, so a failure names the row it came
            // from.
            val activity = open(link as String).get()
            val intent = started()!!
            assertEquals(link, (screen as kotlin.reflect.KClass<*>).java.name, intent.component!!.className)
            // limit 2 splits only at the first equals sign and keeps any later one inside the
            // value.
            val (key, value) = (given as String).split("=", limit = 2)
            // The extra is turned into text with a template, so a Boolean true compares equal to
            // "true".
            assertEquals(link, value, "${intent.extras!!.get(key)}")
            // Scan and the payment-status redirect leave the link activity open, while every other
            // row finishes once its screen starts.
            assertEquals(link, finishes, activity.isFinishing)
            // Every link must log an event whose label matches its kind.
            assertTrue(link, log.any { it.startsWith("firebase event ua_event") && "ua_event_label=$label" in it })
        }
        // The redirect parameter holds a URL whose query value is itself escaped.
        val cart = open("$web/app/jp/payment/status?redirectUrl=https%3A%2F%2Fwww.shop.example%2Fjp%2Fja%2Fcart%3Fnote%3Da%252Bb")
        val page = started()!!
        // The payment-status page is given the title Cart.
        assertEquals("Cart", page.getStringExtra("key_web_view_title"))
        // the redirect URL is decoded once, so an escape inside it stays; without one nothing opens
        assertEquals("$web/jp/ja/cart?note=a%2Bb", page.getStringExtra("key_request_url"))
        // Without a redirectUrl, the payment-status link starts nothing.
        open("catalogue://payment/status")
        assertNull(started())
        // back from the screen under the web page closes it
        cart.get().onBackPressed()
        assertTrue(cart.get().isFinishing)
    }

    @Test
    fun theEventCarriesTheActionOfTheSchemeThePathAndTheUtmValuesGiven() {
        // utm_campaign is present but empty, so it must be left out of the event.
        open("https://www.shop.example/jp/ja/products/E450251?utm_source=mail&utm_medium=news&utm_campaign=")
        val event = log.single { it.startsWith("firebase event ua_event") }
        // An https link is logged with the universal or app link action, its path and each
        // non-empty utm value.
        listOf("ua_event_category=deep_link", "ua_event_action=startup_app_by_universal_links_app_link",
            "url_path=/jp/ja/products/E450251", "utm_source=mail", "utm_medium=news").forEach { assertTrue(it, it in event) }
        assertFalse("utm_campaign" in event)
        log.clear()
        // A custom-scheme link is logged with the custom URL action. Its url_path joins host and
        // path as products/E450251 without a leading slash, and it has no utm values.
        open("catalogue://products/E450251")
        assertTrue(log.single { it.startsWith("firebase event") }.let {
            "ua_event_action=startup_app_by_custom_url" in it && "url_path=products/E450251" in it && "utm_" !in it })
    }

    @Test
    fun linksAreMatchedByTheirSchemeHostAndPath() {
        // match returns the id of the matching DeepLinkType, or -1 when none matches.
        fun match(link: String) = DeepLinkHandler.match(Uri.parse(link))
        // A trailing slash still matches.
        assertEquals(DeepLinkType.WEB_HOME.id, match("https://www.shop.example/jp/ja/"))
        assertEquals(DeepLinkType.PAYMENT_STATUS.id, match("catalogue://payment/status"))
        assertEquals(DeepLinkType.MEMBER.id, match("https://www.shop.example/app/jp/member/"))
        // http instead of https, another host, an extra path segment and an unknown scheme each
        // give -1.
        assertEquals(-1, match("http://www.shop.example/app/jp/member"))
        assertEquals(-1, match("https://www.other.example/app/jp/member"))
        assertEquals(-1, match("https://www.shop.example/jp/ja/products/E450251/reviews"))
        assertEquals(-1, match("other://home"))
    }

    @Test
    fun unsupportedLinksFinishWithAWarningAndANoHistoryStartRestartsWithoutIt() {
        // A link on the right host with an unknown path finishes without starting anything and
        // logs a warning that names the URI.
        val about = open("https://www.shop.example/app/jp/home").get()
        assertTrue(about.isFinishing)
        assertNull(started())
        assertTrue(log.contains("The URI https://www.shop.example/app/jp/home is not supported."))

        // With FLAG_ACTIVITY_NO_HISTORY, the activity starts itself again with the same data and
        // that flag removed, then finishes. Only that one intent is queued.
        val restarted = open("catalogue://home", Intent.FLAG_ACTIVITY_NO_HISTORY).get()
        assertTrue(restarted.isFinishing)
        val intent = started()!!
        assertEquals(DeepLinkActivity::class.java.name, intent.component!!.className)
        assertEquals("catalogue://home", intent.dataString)
        assertEquals(0, intent.flags and Intent.FLAG_ACTIVITY_NO_HISTORY)
        assertNull(started())
    }

    @Test
    fun anAffiliateLinkIsRoutedToTheLinkItStandsForOrLoggedAsInvalid() {
        // An affiliate link carries its target in the url parameter. A target on the shop host is
        // routed like a direct link, here to home.
        val resolved = open("https://click.shop.example/c?url=https%3A%2F%2Fwww.shop.example%2Fjp%2Fja%2F").get()
        assertEquals(HomeActivity::class.java.name, started()!!.component!!.className)
        assertTrue(resolved.isFinishing)
        assertTrue(log.any { "ua_event_label=affilate" in it })

        // A target on another host starts nothing, leaves the activity open and logs that the link
        // is not valid.
        val invalid = open("https://click.shop.example/c?url=https%3A%2F%2Fwww.other.example%2F").get()
        assertNull(started())
        assertFalse(invalid.isFinishing)
        assertTrue(log.contains("The affiliate URI https://click.shop.example/c?url=https%3A%2F%2Fwww.other.example%2F is not valid."))
    }

    @Test
    fun withoutDefaultRoutingAProductOpensInTheBrowserElseInTheApp() {
        // With deepLinkDefaultRouting off, a product link is sent to a browser package with the
        // same URL.
        withFlags(object : FeatureFlagsConfiguration(app) {
            override fun deepLinkDefaultRouting() = false
        })
        open("https://www.shop.example/jp/ja/products/E450251")
        val browser = started()!!
        assertEquals("com.android.chrome", browser.`package`)
        assertEquals("https://www.shop.example/jp/ja/products/E450251", browser.dataString)

        // checkActivities(true) makes the shadow refuse starts that no installed activity can
        // resolve, so the browser start fails and the product screen opens in the app instead.
        shadowOf(app).checkActivities(true)
        open("https://www.shop.example/jp/ja/products/E450251")
        assertEquals(ProductActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun anUpdateIsOfferedInADialogThenItsDownloadInSnackbars() {
        val updates = FakeAppUpdateManager(app)
        withFlags(FeatureFlagsConfiguration(app), updates)
        // The fake reports an update with version code 2 as available.
        updates.setUpdateAvailable(2)
        // The update check runs once the activity is visible, not in create.
        val activity = open("catalogue://scan").start().resume().visible().get()
        // Idling lets the update check's callbacks run before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(updates.isConfirmationDialogVisible)
        assertTrue(log.contains("firebase event: update_dialog / display_dialog / apk_download_complete_snackbar"))
        // Accepting and starting the download shows the downloading snackbar, and completion then
        // replaces it with the update snackbar.
        updates.userAcceptsUpdate()
        updates.downloadStarts()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        fun snackbarText() = activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
        assertEquals(app.getString(R.string.text_app_apk_downloading_snackbar_title), snackbarText())
        updates.downloadCompletes()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(app.getString(R.string.text_app_update_snackbar_title), snackbarText())
        // Its action button asks the update manager to install, which the fake shows as its
        // install splash.
        activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertTrue(updates.isInstallSplashScreenVisible)
    }
}
