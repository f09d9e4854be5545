/*
 * Checks the screens that can come before the app under Robolectric: the two-step consent, the
 * forced update and maintenance mode. TaskShadowActivity is installed as a shadow so a test can
 * see whether back removed the task. Each of these screens raises a shared flag, ConsentState or
 * StateBus, while its activity lives, and lowers it when the controller destroys the activity.
 * Every test therefore ends with destroy and checks that the flag is down.
 */
package com.dorritor.ja.catalogue.view.mobile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.dorritor.ja.catalogue.view.mobile.forceupdate.ForceUpdateActivity
import com.dorritor.ja.catalogue.view.mobile.maintenance.MaintenanceFragment
import com.dorritor.ja.catalogue.view.mobile.maintenance.MaintenanceModeActivity
import com.dorritor.ja.catalogue.view.mobile.startupconsent.FirstConsentFragment
import com.dorritor.ja.catalogue.view.mobile.startupconsent.SecondConsentFragment
import com.dorritor.ja.catalogue.view.mobile.startupconsent.StartupConsentActivity
import com.dorritor.ph.catalogue.R
import flags.ConsentState
import flags.StateBus
import launcher.TaskShadowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TaskShadowActivity::class])
class StartupScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Fails unless exactly one fragment is visible.
     */
    private fun FragmentActivity.shown() = supportFragmentManager.fragments.single { it.isVisible }

    /**
     * Each of these screens has its main button under the id action.
     */
    private fun Activity.agree() = findViewById<android.view.View>(R.id.action).performClick()

    @Test
    fun consentScreensRecordEachAgreementAndFinishAfterTheSecond() {
        val controller = Robolectric.buildActivity(StartupConsentActivity::class.java).setup()
        assertTrue(ConsentState.instance().value)
        assertTrue(controller.get().shown() is FirstConsentFragment)
        // Agreeing on the first screen moves to the second rather than finishing.
        controller.get().agree()
        assertTrue(controller.get().shown() is SecondConsentFragment)

        // After recreation the second consent screen is restored, not started again from the
        // first.
        val activity = controller.recreate().get()
        assertTrue(activity.shown() is SecondConsentFragment)
        activity.agree()
        assertTrue(activity.isFinishing)
        val preferences = app.getSharedPreferences("common", Context.MODE_PRIVATE)
        // Each agreement is stored under its own key in the common preferences.
        assertTrue(preferences.getBoolean("first_consent", false) && preferences.getBoolean("second_consent", false))
        // The controller now holds the recreated instance, and destroying it lowers the consent
        // flag.
        controller.destroy()
        assertFalse(ConsentState.instance().value)
    }

    @Test
    fun forceUpdateOpensTheStorePageAndBackClosesTheTask() {
        val controller = Robolectric.buildActivity(ForceUpdateActivity::class.java).setup()
        val activity = controller.get()
        assertTrue(StateBus.instance().value)
        assertNotNull(activity.androidInjector())
        activity.agree()
        // The action button opens the app's store listing through an ACTION_VIEW intent with a
        // market URI.
        val market = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals(Uri.parse("market://details?id=com.dorritor.ph.catalogue"), market.data)

        @Suppress("DEPRECATION") activity.onBackPressed()
        // Back removes the whole task instead of only finishing the activity, and the shadow
        // records this.
        assertTrue(Shadow.extract<TaskShadowActivity>(activity).removedTask)
        controller.destroy()
        assertFalse(StateBus.instance().value)
    }

    @Test
    fun maintenanceShowsItsScreenAndBackClosesTheTask() {
        val controller = Robolectric.buildActivity(MaintenanceModeActivity::class.java).setup()
        val activity = controller.get()
        assertTrue(activity.shown() is MaintenanceFragment)
        assertTrue(StateBus.instance().value)
        assertNotNull(activity.androidInjector())
        // As with the forced update, back here closes the task.
        @Suppress("DEPRECATION") activity.onBackPressed()
        assertTrue(Shadow.extract<TaskShadowActivity>(activity).removedTask)
        controller.destroy()
        assertFalse(StateBus.instance().value)
    }
}
