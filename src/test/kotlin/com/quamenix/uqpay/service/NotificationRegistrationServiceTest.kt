/*
 * Checks that the notification registration service writes its flag to the payment preferences
 * only when started with register set to true. The start helper builds the service, sends one
 * start command and polls until the service has stopped itself, because the intent is handled on a
 * worker thread. The last case delays io scheduler tasks to show that the write has landed by the
 * time the service stops.
 */
package com.quamenix.uqpay.service

import android.content.Context
import android.content.Intent
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationRegistrationServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Reads the stored flag again on every access, giving false when it was never written.
     */
    private val saved get() = app.getSharedPreferences("payment", Context.MODE_PRIVATE).getBoolean("notification_container", false)

    /** Starts the service and waits until its worker thread has handled the intent and stopped it. */
    private fun start(register: Boolean?): ServiceController<NotificationRegistrationService> {
        val intent = Intent(app, NotificationRegistrationService::class.java)
        // A null leaves the extra out entirely, so the service finds no register key at all.
        register?.let { intent.putExtra("register", it) }
        val controller = Robolectric.buildService(NotificationRegistrationService::class.java, intent).create().startCommand(0, 1)
        // Waits up to 5 seconds in 10 ms steps, and the assertion after the loop fails the test if
        // the service never stopped.
        val deadline = System.currentTimeMillis() + 5000
        while (!shadowOf(controller.get()).isStoppedBySelf && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        return controller
    }

    @Test
    fun registerSavesTheNotificationContainerFlagOnlyWhenAsked() {
        start(null)
        start(false)
        assertFalse(saved)

        // the write is done before the service stops and is destroyed, even when the io scheduler runs it late
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { task -> Thread { Thread.sleep(300); task.run() }.start() } }
        try {
            start(true).destroy()
        } finally {
            // The reset is in finally so the delayed io scheduler never leaks into other tests.
            RxJavaPlugins.reset()
        }
        assertTrue(saved)
    }
}
