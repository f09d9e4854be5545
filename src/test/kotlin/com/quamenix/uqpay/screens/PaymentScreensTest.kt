/*
 * Drives the payment activities under Robolectric and checks which fragment each one shows, what
 * text and pages appear, and how the back key behaves. Each test starts an activity through start
 * or buildActivity, so it is created, started and resumed before any assertion runs, and extras
 * passed to start are set to true to pick a page. A Timber tree planted before every test collects
 * each logged message into logs and is removed afterwards, so tests can check what was tracked.
 * Work posted to the main looper runs only when the test idles it, and idleUntil polls for results
 * that arrive later.
 */
package com.quamenix.uqpay.screens

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.net.Uri
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import bank.BankInputFormFragment
import bank.BankRegistrationFragment
import cardregistration.CardRegistrationFragment
import cards.CardListFragment
import com.dorritor.ph.catalogue.R
import com.quamenix.uqpay.screens.cardlist.CardListActivity
import com.quamenix.uqpay.screens.onboarding.OnboardingActivity
import com.quamenix.uqpay.screens.registration.bankaccount.BankRegistrationActivity
import com.quamenix.uqpay.screens.registration.bankaccount.DPayRegistrationActivity
import com.quamenix.uqpay.screens.registration.creditcard.CardRegistrationActivity
import common.LandingPageFragment
import csp.CspErrorCode
import dpay.DPayWebViewFragment
import navigation.AuthBlocked
import onboarding.OnboardingFragment
import onboarding.SmsAuthFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import payment.PaymentHelper
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class PaymentScreensTest {
    /**
     * Holds every message logged through Timber during one test, in order; JUnit builds a new test
     * instance per test, so each test starts with an empty list.
     */
    private val logs = mutableListOf<String>()

    @Before
    fun plantLog() = Timber.plant(object : Timber.Tree() {
        // Only the message is kept; priority, tag and throwable are dropped.
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            logs += message
        }
    })

    @After
    fun uprootLog() = Timber.uprootAll()

    /**
     * Each flag name becomes a boolean extra set to true, and setup takes the activity through
     * create, start, resume and visible before it is returned.
     */
    private fun <T : Activity> start(cls: Class<T>, vararg flags: String): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        flags.forEach { intent.putExtra(it, true) }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun FragmentActivity.fragmentIn(containerId: Int) = supportFragmentManager.findFragmentById(containerId)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Idling the main looper after the back press runs the fragment transactions it posts, so the
     * next assertion sees their result.
     */
    @Suppress("DEPRECATION")
    private fun Activity.back() {
        onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Idles the main looper and checks done up to 300 times with a 10 ms sleep in between, about
     * three seconds plus idling time, and fails the test if done never becomes true.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    @Test
    fun cardListShowsTheCardsTheServiceHolds() {
        val controller = Robolectric.buildActivity(CardListActivity::class.java).setup()
        val activity = controller.get()
        val fragment = activity.fragmentIn(R.id.card_list_container) as CardListFragment
        val list = activity.findViewById<RecyclerView>(R.id.card_list)
        // With an empty service the adapter has no items and the no-cards placeholder is shown.
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_cards).visibility)

        // Adding a card to the service does not change the list on its own; the list shows it only
        // after the activity is paused and resumed and the looper is idled.
        fragment.cspService.cards += "4242"
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, list.adapter!!.itemCount)
        // The row text uses the four digits exactly as the service stored them.
        assertEquals("Card ending in 4242", (list.getChildAt(0) as TextView).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.no_cards).visibility)
    }

    @Test
    fun onboardingShowsThePageItsExtraAsksFor() {
        // No extra and the isOnboardingPage extra both lead to the onboarding fragment.
        for (flags in listOf(arrayOf(), arrayOf("isOnboardingPage"))) {
            val activity = start(OnboardingActivity::class.java, *flags)
            assertTrue(activity.fragmentIn(R.id.onboarding_container) is OnboardingFragment)
        }
        // The isLandingPage extra swaps in the landing fragment, which loads its tutorial page in
        // a WebView with JavaScript enabled.
        val landing = start(OnboardingActivity::class.java, "isLandingPage")
        assertTrue(landing.fragmentIn(R.id.onboarding_container) is LandingPageFragment)
        assertEquals("Paying with the app", landing.text(R.id.title))
        val webView = landing.findViewById<WebView>(R.id.webView)
        assertEquals("https://www.shop.example/jp/ja/pay/tutorial/", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
    }

    @Test
    fun dPayRegistrationShowsItsPageUnderItsTitle() {
        val activity = start(DPayRegistrationActivity::class.java)
        assertTrue(activity.fragmentIn(R.id.bank_registration_container) is DPayWebViewFragment)
        assertEquals("Register with d Payment", activity.text(R.id.title))
        val url = shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        // The loaded url is passed as the assertion message, so a failure shows what was actually
        // loaded.
        assertTrue(url, url.startsWith("https://id.smt.docomo.ne.jp/cgi8/oidc/authorize?response_type=code"))
        // each launch asks with a state and a nonce of its own
        val again = shadowOf(start(DPayRegistrationActivity::class.java).findViewById<WebView>(R.id.webView)).lastLoadedUrl
        // Only the two named query parameters of the two launches are compared, not the whole
        // urls.
        for (key in listOf("state", "nonce")) assertNotEquals(Uri.parse(url).getQueryParameter(key), Uri.parse(again).getQueryParameter(key))
    }

    @Test
    fun smsAuthPageWhenBlockedPostsAuthBlockedAndFinishesElseTracksAndShowsTheForm() {
        // The callback and the blocked flag set on this helper are still seen by the later
        // launches below, so the helper's state outlives this first activity.
        val helper: PaymentHelper = start(OnboardingActivity::class.java).paymentHelper
        var started = 0
        helper.smsAuthCallback = object : PaymentHelper.SmsAuthCallback {
            override fun onSmsAuthStart() {
                started++
            }
        }
        // Records every navigation event posted from here on.
        val events = helper.dataManager.navigationEvents.events.test()
        helper.dataManager.smsAuthState.isBlocked = true

        // While blocked, the SMS page posts AuthBlocked, finishes without adding a fragment, marks
        // the user as SMS authenticated and still calls onSmsAuthStart, but logs no UqpayStartSms
        // track.
        val blocked = start(OnboardingActivity::class.java, "isSmsAuthPage")
        assertTrue(blocked.isFinishing)
        events.assertValues(AuthBlocked)
        assertNull(blocked.fragmentIn(R.id.onboarding_container))
        assertTrue(helper.dataManager.isSmsAuthenticated)
        assertEquals(1, started)
        assertFalse(logs.any { "UqpayStartSms" in it })

        // Once unblocked, the page shows the SMS form, calls the callback a second time and logs
        // the track message, and no second navigation event is posted.
        helper.dataManager.smsAuthState.isBlocked = false
        val open = start(OnboardingActivity::class.java, "isSmsAuthPage")
        assertFalse(open.isFinishing)
        assertTrue(open.fragmentIn(R.id.onboarding_container) is SmsAuthFragment)
        assertEquals(2, started)
        events.assertValueCount(1)
        assertTrue(logs.toString(), logs.contains("track UqpayStartSms"))
    }

    @Test
    fun bankBackIsBlockedWhileTheInputFormHasInput() {
        val activity = start(BankRegistrationActivity::class.java)
        // The click adds the input form, which can be found by its tag only after idling has run
        // the transaction.
        activity.findViewById<View>(R.id.open_bank_input_form).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val form = activity.supportFragmentManager.findFragmentByTag("BankInputForm") as BankInputFormFragment
        assertFalse(form.viewModel.inputState.hasInput)

        val account = activity.findViewById<EditText>(R.id.account_number)
        // Any text in the account field sets hasInput, and while it is set the back press leaves
        // the form in place.
        account.setText("1234567")
        assertTrue(form.viewModel.inputState.hasInput)
        activity.back()
        assertTrue(activity.fragmentIn(R.id.bank_registration_container) is BankInputFormFragment)

        // Clearing the field resets hasInput; the next back then returns to the registration page,
        // and only one more back finishes the activity.
        account.setText("")
        assertFalse(form.viewModel.inputState.hasInput)
        activity.back()
        assertTrue(activity.fragmentIn(R.id.bank_registration_container) is BankRegistrationFragment)
        assertFalse(activity.isFinishing)
        activity.back()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cardBackIsBlockedWhileARegistrationIsPendingAndARefusalShowsItsItems() {
        val activity = start(CardRegistrationActivity::class.java)
        val fragment = activity.fragmentIn(R.id.card_registration_container) as CardRegistrationFragment
        // The click starts a registration that disables the back key until the service answers, so
        // this back press does not finish the activity.
        activity.findViewById<View>(R.id.register_card).performClick()
        assertTrue(fragment.viewModel.backKeyDisabled.value)
        activity.back()
        assertFalse(activity.isFinishing)

        // The default service refuses the card, and the refusal arrives later, so the test polls
        // until it is set.
        idleUntil { fragment.viewModel.refusal.value != null }
        assertEquals(CspErrorCode.REGISTRATION_REFUSED, fragment.viewModel.refusal.value!!.errorCode)
        // The refused item names follow a fixed prefix and are joined with a comma and a space,
        // and the back key works again once the refusal is shown.
        assertEquals("Not registered. Please check: cardNumber, expiryDate, securityCode", activity.text(R.id.refused_items))
        assertFalse(fragment.viewModel.backKeyDisabled.value)
        activity.back()
        assertTrue(activity.isFinishing)

        // A second launch whose service accepts: registering 4000000000004242 finishes with
        // RESULT_OK and stores only its last four digits, 4242.
        val accepted = start(CardRegistrationActivity::class.java)
        val service = (accepted.fragmentIn(R.id.card_registration_container) as CardRegistrationFragment).cspService
        service.acceptsRegistrations = true
        accepted.findViewById<EditText>(R.id.card_number).setText("4000000000004242")
        accepted.findViewById<View>(R.id.register_card).performClick()
        idleUntil { accepted.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(accepted).resultCode)
        assertEquals(listOf("4242"), service.cards)
    }

    @Test
    fun aRecreatedPaymentActivityFinishes() {
        for (cls in listOf(CardListActivity::class.java, OnboardingActivity::class.java, BankRegistrationActivity::class.java,
            DPayRegistrationActivity::class.java, CardRegistrationActivity::class.java)) {
            // recreate destroys the activity and builds a new one from saved state, and each
            // payment activity then finishes itself and logs the same message, so five classes
            // give five log lines.
            val recreated = Robolectric.buildActivity(cls).setup().recreate().get()
            assertTrue(cls.simpleName, recreated.isFinishing)
        }
        assertEquals(5, logs.count { it == "Activity has been recreated" })
    }
}
