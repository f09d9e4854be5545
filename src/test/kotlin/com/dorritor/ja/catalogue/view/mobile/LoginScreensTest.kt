/*
 * Starts each login-related activity under Robolectric and checks that it was injected, its action
 * bar title and how it finishes. Web login is driven through its form by signIn, which fills the
 * id and password fields and clicks sign-in. It finishes with RESULT_OK only when both fields are
 * filled; a blank password keeps it open. Registration checks that the fragment's frame flag
 * follows the feature flags, and native login checks that the toolbar home item closes the screen.
 */
package com.dorritor.ja.catalogue.view.mobile

import android.app.Activity
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.dorritor.ja.catalogue.view.mobile.login.AccountRegistrationActivity
import com.dorritor.ja.catalogue.view.mobile.login.NewWebLoginActivity
import com.dorritor.ja.catalogue.view.mobile.nativelogin.NativeLoginActivity
import com.dorritor.ph.catalogue.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {
    /**
     * Both fields are set before the click, so the click handler reads the values given here.
     */
    private fun AppCompatActivity.signIn(id: String, password: String) {
        findViewById<EditText>(R.id.login_id).setText(id)
        findViewById<EditText>(R.id.password).setText(password)
        findViewById<android.view.View>(R.id.sign_in).performClick()
    }

    @Test
    fun registrationShowsRegisterInTheFrameTheFlagChooses() {
        val activity = Robolectric.buildActivity(AccountRegistrationActivity::class.java).setup().get()
        assertNotNull(activity.androidInjector())
        assertEquals("Register", activity.supportActionBar!!.title)
        val args = activity.getFragNavController().currentFragment()!!.requireArguments()
        // The argument must equal oldToNewLogin from the activity's own feature flags, and the
        // next line also requires that flag to be on in this setup.
        assertEquals(activity.featureFlagsConfiguration.oldToNewLogin(), args.getBoolean("optimize_login_frame"))
        assertTrue(args.getBoolean("optimize_login_frame"))
    }

    @Test
    fun webLoginCompletesWithOkOnlyForFilledCredentials() {
        val activity = Robolectric.buildActivity(NewWebLoginActivity::class.java).setup().get()
        assertNotNull(activity.androidInjector())
        assertEquals("Login", activity.supportActionBar!!.title)
        // The web login's navigation config has swiping turned on.
        assertTrue(activity.getFragNavController().config.isSwipeEnabled)
        // A password of a single space counts as unfilled, so the login does not complete.
        activity.signIn("member@shop.example", " ")
        assertFalse(activity.isFinishing)
        // A non-blank password completes the login, and the activity finishes with RESULT_OK.
        activity.signIn("member@shop.example", "secret")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun nativeLoginToolbarHomeGoesBack() {
        val activity = Robolectric.buildActivity(NativeLoginActivity::class.java).setup().get()
        assertNotNull(activity.androidInjector())
        // android.R.id.home is the toolbar's up item. Handling it returns true and finishes the
        // screen.
        assertTrue(activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home)))
        assertTrue(activity.isFinishing)
    }
}
