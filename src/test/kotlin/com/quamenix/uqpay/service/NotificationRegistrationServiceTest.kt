package com.quamenix.uqpay.service

import android.content.Intent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationRegistrationServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val saved get() = app.getSharedPreferences("payment", 0).getBoolean("notification_container", false)

    /** Starts the service and waits until its worker thread has handled the intent and stopped it. */
    private fun start(register: Boolean?) {
        val intent = Intent(app, NotificationRegistrationService::class.java)
        register?.let { intent.putExtra("register", it) }
        val controller = Robolectric.buildService(NotificationRegistrationService::class.java, intent).create().startCommand(0, 1)
        val deadline = System.currentTimeMillis() + 5000
        while (!shadowOf(controller.get()).isStoppedBySelf && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }

    @Test
    fun registerSavesTheNotificationContainerFlagOnlyWhenAsked() {
        start(null)
        start(false)
        assertFalse(saved)

        start(true)
        val deadline = System.currentTimeMillis() + 5000
        while (!saved && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue(saved)
    }
}
