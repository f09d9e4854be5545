/*
 * Steps through both onboarding activities under Robolectric and checks their page titles, their
 * buttons, their snackbars and how they hand over to HomeActivity. Helpers idle the main looper
 * after each start and click, so posted and delayed work has run before anything is checked.
 * NewOnboardingActivity shows its position in the title as "n / total". OnboardingActivity keeps
 * its page in viewModel.pageState, raises the shared OnboardingFlag while an unfinished onboarding
 * is open, and picks its button set by SDK level. Static state that a test changes, the page list
 * or SDK_INT, is restored in a finally block so later tests see the original values.
 */
package com.dorritor.ja.catalogue.view.mobile

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dorritor.ja.catalogue.view.mobile.home.HomeActivity
import com.dorritor.ja.catalogue.view.mobile.login.NewWebLoginActivity
import com.dorritor.ja.catalogue.view.mobile.onboarding.NewOnboardingActivity
import com.dorritor.ja.catalogue.view.mobile.onboarding.OnboardingActivity
import com.dorritor.ja.catalogue.view.mobile.onboarding.OnboardingPages
import com.dorritor.ja.catalogue.view.mobile.onboarding.Trigger
import com.dorritor.ph.catalogue.R
import flags.OnboardingFlag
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
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OnboardingScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Five steps of 200 ms move the main looper clock on by one second, enough for throttled or
     * delayed work to run.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }

    /**
     * Runs the activity through setup and idles before returning it.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Reads the text of the Material snackbar shown in this activity, or null when none is shown.
     */
    private fun Activity.snackbar(): String? = findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /**
     * The activity must have finished and started exactly one activity, HomeActivity, so the
     * second read must find the queue empty.
     */
    private fun assertWentHome(activity: Activity) {
        assertTrue(activity.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /**
     * null leaves the extra out entirely, which is a different case from passing false.
     */
    private fun onboarding(completed: Boolean? = false) = start(OnboardingActivity::class.java,
        Intent(app, OnboardingActivity::class.java).apply { completed?.let { putExtra("is_onboarding_completed", it) } })

    @Test
    fun newOnboardingPagesStepsBackAsksForNotificationsAndGoesHome() {
        val activity = start(NewOnboardingActivity::class.java)
        // With three pages, the title is the 1-based position over the page count.
        assertEquals("1 / 3", activity.supportActionBar!!.title)
        activity.click(R.id.next)
        assertEquals("2 / 3", activity.supportActionBar!!.title)
        // Back on page 2 returns to page 1 instead of closing the activity.
        @Suppress("DEPRECATION") activity.onBackPressed()
        idle()
        assertEquals("1 / 3", activity.supportActionBar!!.title)
        assertFalse(activity.isFinishing)

        activity.click(R.id.next)
        activity.click(R.id.next)
        assertEquals("3 / 3", activity.supportActionBar!!.title)
        // Granting the notification permission first lets the allow button report that
        // notifications are on.
        shadowOf(activity).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.click(R.id.allow_notifications)
        assertEquals("Notifications are on.", activity.snackbar())
        activity.click(R.id.start)
        assertWentHome(activity)

        // is_skipped_onboarding sends the activity home as soon as it starts.
        val skipped = start(NewOnboardingActivity::class.java,
            Intent(app, NewOnboardingActivity::class.java).putExtra("is_skipped_onboarding", true))
        assertWentHome(skipped)
    }

    @Test
    fun pageIndicatorIsBlankForOnePageAndBackOnTheFirstPageCloses() {
        // The page list is a shared static, so the original is kept and the finally block puts it
        // back whatever the outcome.
        val pages = OnboardingPages.allNewOnboardings
        try {
            OnboardingPages.allNewOnboardings = pages.take(1)
            val activity = start(NewOnboardingActivity::class.java)
            // With a single page, the title shows no page indicator.
            assertEquals("", activity.supportActionBar!!.title)
            // Back on the first page closes the activity.
            @Suppress("DEPRECATION") activity.onBackPressed()
            assertTrue(activity.isFinishing)
        } finally {
            OnboardingPages.allNewOnboardings = pages
        }
    }

    @Test
    fun onboardingLogsInPagesOnAndGoesHomeAfterTheNotificationQuestion() {
        val activity = onboarding()
        // The old onboarding has three pages, and opening it unfinished raises the shared flag.
        assertEquals(3, activity.binding.viewPager.adapter!!.itemCount)
        assertTrue(OnboardingFlag.instance().value)

        // Login starts NewWebLoginActivity for a result with request code 11. The same start also
        // sits in the application's queue, so it is drained to keep the empty-queue check in
        // assertWentHome accurate.
        activity.click(R.id.login)
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(NewWebLoginActivity::class.java.name, login.intent.component!!.className)
        assertEquals(11, login.requestCode)
        shadowOf(app).nextStartedActivity

        activity.click(R.id.next)
        activity.click(R.id.next)
        // Two taps on next reach the last page, position 2 counting from 0, where the next button
        // is hidden.
        assertEquals(2, activity.viewModel.pageState.get()!!.position)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.next).visibility)
        shadowOf(activity).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Start on the last page sends the user home, stores onboarding_completed in the common
        // preferences and lowers the flag.
        activity.click(R.id.start)
        assertWentHome(activity)
        assertTrue(app.getSharedPreferences("common", Context.MODE_PRIVATE).getBoolean("onboarding_completed", false))
        assertFalse(OnboardingFlag.instance().value)
    }

    @Test
    fun buttonSetFollowsTheSdkLevel() {
        // At the default test SDK level, the old button set is hidden.
        assertEquals(View.GONE, onboarding().binding.onBoardOldButtonParts.root.visibility)
        val sdk = Build.VERSION.SDK_INT
        try {
            // SDK_INT is overwritten by reflection with 32 so the activity picks the old button
            // set, and the finally block restores the real value.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 32)
            val old = onboarding()
            assertEquals(View.GONE, old.binding.onBoardNewButtonParts.root.visibility)
            assertEquals(View.VISIBLE, old.binding.onBoardOldButtonParts.root.visibility)
            // The old set has its own next and start buttons under their own ids.
            old.click(R.id.old_next)
            old.click(R.id.old_next)
            old.click(R.id.old_start)
            assertWentHome(old)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun openHomeTapsAreThrottled() {
        val activity = onboarding()
        // Three triggers in a row must start home only once, because assertWentHome fails if a
        // second HomeActivity was queued.
        repeat(3) { activity.viewModel.openHome.accept(Trigger) }
        idle()
        assertWentHome(activity)
    }

    @Test
    fun aRecreatedScreenLeavesNothingOfTheOldOneListening() {
        // After setup and recreate, only the second instance is live, and a trigger on its view
        // model must still reach it and send it home.
        val newOnboarding = Robolectric.buildActivity(NewOnboardingActivity::class.java).setup().recreate().get()
        newOnboarding.viewModel.openHome.accept(Trigger)
        idle()
        assertWentHome(newOnboarding)

        val controller = Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        val old = controller.get()
        // Keeping the old instance lets the test check that clicks on the new one no longer change
        // the old one's views.
        val activity = controller.recreate().get()
        activity.click(R.id.next)
        activity.click(R.id.next)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.next).visibility)
        // The destroyed instance's next button stays visible, so nothing in it reacted to the page
        // change.
        assertEquals(View.VISIBLE, old.findViewById<View>(R.id.next).visibility)
    }

    @Test
    fun onboardingFlagIsRaisedOnlyForUnfinishedOnboarding() {
        // The flag is shared across tests, so it is lowered first to make this test independent of
        // earlier ones.
        OnboardingFlag.instance().accept(false)
        // Neither a missing extra nor a completed onboarding raises the flag.
        onboarding(completed = null)
        assertFalse(OnboardingFlag.instance().value)
        onboarding(completed = true)
        assertFalse(OnboardingFlag.instance().value)
        val controller = Robolectric.buildActivity(OnboardingActivity::class.java,
            Intent(app, OnboardingActivity::class.java).putExtra("is_onboarding_completed", false)).setup()
        assertTrue(OnboardingFlag.instance().value)
        // Destroying the unfinished onboarding lowers the flag again.
        controller.destroy()
        assertFalse(OnboardingFlag.instance().value)
    }

    @Test
    fun loginCompleteSnackbarOnlyForRequest11Ok() {
        // Only request 11 with RESULT_OK shows the logged-in snackbar; a wrong request code or a
        // cancelled result shows none.
        for ((request, result) in listOf(12 to Activity.RESULT_OK, 11 to Activity.RESULT_CANCELED, 11 to Activity.RESULT_OK)) {
            val activity = onboarding()
            // Each round uses a fresh activity, so a snackbar left from an earlier round cannot be
            // read.
            shadowOf(activity).callOnActivityResult(request, result, null)
            idle()
            assertEquals(if (request == 11 && result == Activity.RESULT_OK) "You are logged in." else null, activity.snackbar())
        }
    }
}
