/*
 * Each test starts an HTTP server on a free port and points the notification API's base URL at it
 * through the system property. The server logs every request and answers GETs from the messages
 * map. Tests drive FcmService through Robolectric, take the enqueueUniqueWork call the mock
 * recorded, and run that work's input through a worker built by the app's configured factory. They
 * then check Robolectric's posted notifications and the server's request log. setUp must run
 * before any service or worker is created, because the base URL is read when NotificationUseCase
 * is built.
 */
package com.dorritor.ja.catalogue.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.TestListenableWorkerBuilder
import com.dorritor.ph.catalogue.R
import com.google.firebase.messaging.RemoteMessage
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.mockingDetails
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Push messages and the push token through FcmService and FcmWorker (made by the app's own worker
 * factory), against an in-process notification API. WorkManager itself is a mock that records what the
 * service queues (its Room database needs native SQLite, which Arm lacks); the recorded work's input
 * then runs the worker.
 */
@RunWith(RobolectricTestRunner::class)
class FcmTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * setUp installs this as WorkManagerImpl's delegate, so the service's enqueue calls land on it
     * and are recorded.
     */
    private val workManager = mock(WorkManagerImpl::class.java)
    /**
     * The map is keyed by the last path segment, so "/messages/M1" looks up "M1". A missing key
     * makes the server answer 404.
     */
    private val messages = mutableMapOf<String, String>()
    /**
     * The server thread appends while the test thread reads, hence a concurrent list.
     */
    private val requests = CopyOnWriteArrayList<String>()
    /**
     * Port 0 lets the system choose a free port, and the chosen port is read back in setUp.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            // An entry reads like "GET /messages/M1?deliveryId=D1", query included; trim drops the
            // trailing space left by an empty body.
            requests += "${exchange.requestMethod} ${exchange.requestURI} $body".trim()
            // Any non-GET request gets "{}" with status 200.
            val reply = if (exchange.requestMethod == "GET") messages[exchange.requestURI.path.substringAfterLast('/')] else "{}"
            // A length of -1 tells HttpServer that no body follows, which is used for the 404.
            exchange.sendResponseHeaders(if (reply == null) 404 else 200, reply?.length?.toLong() ?: -1)
            exchange.responseBody.use { out -> reply?.let { out.write(it.toByteArray()) } }
        }
    }

    @Before
    fun setUp() {
        server.start()
        // The trailing slash is needed because request paths are appended directly to this base.
        System.setProperty("notification.api.url", "http://localhost:${server.address.port}/")
        WorkManagerImpl.setDelegate(workManager)
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("notification.api.url")
        // Clearing the delegate keeps this mock from leaking into later tests.
        WorkManagerImpl.setDelegate(null)
    }

    /**
     * Each call creates a fresh service instance.
     */
    private fun service() = Robolectric.buildService(FcmService::class.java).create().get()

    /** The work the service queued: its unique name, policy and request. */
    private fun queued(): Triple<Any?, Any?, OneTimeWorkRequest>? =
        mockingDetails(workManager).invocations.singleOrNull { it.method.name == "enqueueUniqueWork" }?.arguments
            ?.let { Triple(it[0], it[1], (it[2] as List<*>).single() as OneTimeWorkRequest) }

    /**
     * The same factory the app gives WorkManager builds the worker, so the worker receives its
     * injected collaborators.
     */
    private fun runWorker(input: Data): Result {
        val factory = (app as Configuration.Provider).workManagerConfiguration.workerFactory
        val work = TestListenableWorkerBuilder.from(app, FcmWorker::class.java).setWorkerFactory(factory)
            .setInputData(input).build().startWork()
        // WorkManager ends a worker whose result is an error in failure
        return try { work.get(10, TimeUnit.SECONDS) } catch (e: ExecutionException) { Result.failure() }
    }

    /**
     * The pairs become one JSON object under the "message data" key, the input shape that the
     * data-message test feeds from the service's queued work.
     */
    private fun runMessage(vararg data: Pair<String, String>) =
        runWorker(Data.Builder().putString("message data", org.json.JSONObject(mapOf(*data)).toString()).build())

    private fun notifications(): List<Notification> =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Applying the RemoteViews inflates a real view tree, so the text the notification would show
     * can be read.
     */
    private fun text(views: RemoteViews, id: Int) = views.apply(app, FrameLayout(app)).findViewById<TextView>(id).text.toString()

    /**
     * This polls every 10 ms for up to 5 s, because some POSTs run asynchronously on the io
     * scheduler after the worker returns.
     */
    private fun awaitRequest(prefix: String): String {
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            requests.firstOrNull { it.startsWith(prefix) }?.let { return it }
            Thread.sleep(10)
        }
        error("no request $prefix in $requests")
    }

    @Test
    fun dataMessageIsQueuedFetchedAndShownWithTheLaunchIntent() {
        // A message with an empty data bundle must neither queue work nor record a receive time.
        service().onMessageReceived(RemoteMessage(Bundle()))
        assertNull("a message without data queues nothing", queued())
        assertEquals(0L, app.getSharedPreferences("common", Context.MODE_PRIVATE).getLong("notification_received_time", 0))

        messages["M1"] = """{"messageId":"M1","title":"Sale"}"""
        val data = Bundle().apply {
            putString("messageId", "M1"); putString("deliveryId", "D1"); putString("deliveryIdType", "segment")
            putString("url", "https://www.shop.example/jp/ja/sale"); putString("title", "Sale"); putString("body", "Today")
        }
        service().onMessageReceived(RemoteMessage(data))
        // Only a message with data stores the receive time.
        assertTrue(app.getSharedPreferences("common", Context.MODE_PRIVATE).getLong("notification_received_time", 0) > 0)
        // queued() returns null unless exactly one enqueueUniqueWork call was made, so this also
        // checks that the empty message queued nothing.
        val (name, policy, request) = queued()!!
        assertEquals("firebase message job", name)
        assertEquals(ExistingWorkPolicy.REPLACE, policy)
        assertTrue(request.tags.contains("firebase message job"))

        assertEquals(Result.success(), runWorker(request.workSpec.input))
        // Showing a data message costs exactly one GET and no POSTs.
        assertEquals(listOf("GET /messages/M1?deliveryId=D1"), requests)
        val notification = notifications().single()
        assertEquals("default", notification.channelId)
        assertEquals("Sale", text(notification.contentView, R.id.push_collapsed_title))
        assertEquals("Today", text(notification.contentView, R.id.push_collapsed_message))
        assertEquals("Sale", text(notification.bigContentView, R.id.push_expanded_title))
        assertEquals("Today", text(notification.bigContentView, R.id.push_expanded_message))
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, intent.component)
        assertEquals("https://www.shop.example/jp/ja/sale", intent.dataString)
        assertEquals("M1", intent.getStringExtra("messageId"))
        assertEquals("D1", intent.getStringExtra("messageDeliveryId"))
        assertEquals("segment", intent.getStringExtra("delivery_id_type"))
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        // a second message for the same page keeps its own tap intent, and the first one its own
        messages["M2"] = """{"messageId":"M2"}"""
        Thread.sleep(5) // the notification id is the clock's milliseconds
        assertEquals(Result.success(), runMessage("messageId" to "M2", "url" to "https://www.shop.example/jp/ja/sale"))
        // The result is sorted because the order of posted notifications is not relied on.
        assertEquals(listOf("M1", "M2"), notifications().map { shadowOf(it.contentIntent).savedIntent.getStringExtra("messageId") }.sorted())
    }

    @Test
    fun newTokenIsStoredQueuedAndRegisteredForDeviceThenMember() {
        service().onNewToken("T1")
        // The token is stored in the "payment" preferences before the work is queued.
        assertEquals("T1", app.getSharedPreferences("payment", Context.MODE_PRIVATE).getString("push_token", null))
        val (name, _, request) = queued()!!
        assertEquals("firebase token job", name)
        assertEquals("T1", request.workSpec.input.getString("registration token"))

        assertEquals(Result.success(), runWorker(request.workSpec.input))
        // The device token is registered first, then the member token with pushEnabled true.
        assertEquals(listOf("POST /tokens/device {\"token\":\"T1\"}", "POST /tokens/member {\"token\":\"T1\",\"pushEnabled\":true}"), requests)
    }

    @Test
    fun softLoginRegistersOnlyTheDeviceTokenAndAFailingServerStillSucceeds() {
        val input = Data.Builder().putString("registration token", "T2").build()
        // commit writes synchronously, so the worker sees the flag.
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putBoolean("soft_login_flow", true).commit()
        assertEquals(Result.success(), runWorker(input))
        assertEquals(listOf("POST /tokens/device {\"token\":\"T2\"}"), requests)

        // With the server stopped, connections fail; the worker must still succeed, and the
        // request count stays at the earlier 1.
        server.stop(0)
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putBoolean("soft_login_flow", false).commit()
        assertEquals(Result.success(), runWorker(input))
        assertEquals(1, requests.size)
    }

    @Test
    fun paymentCompletionIsShownAtOnceAndReported() {
        // A payment completion carries no messageId, so it is shown from its own data without a
        // GET.
        assertEquals(Result.success(), runMessage("type" to "PAYMENT_COMPLETION", "title" to "Paid", "body" to "Thanks"))
        val notification = notifications().single()
        assertEquals("Paid", text(notification.contentView, R.id.push_collapsed_title))
        assertEquals("Thanks", text(notification.bigContentView, R.id.push_expanded_message))
        val intent = shadowOf(notification.contentIntent).savedIntent
        // The title and body travel as query parameters of the member page's URL.
        assertEquals("https://www.shop.example/app/jp/member?payComplete=true&title=Paid&body=Thanks", intent.dataString)
        assertNull(intent.getStringExtra("messageId"))
        // The report is sent asynchronously, hence the wait for it.
        assertEquals("POST /payments/completed {\"body\":\"Thanks\"}", awaitRequest("POST"))
        assertTrue(requests.none { it.startsWith("GET") })
    }

    @Test
    fun messagesLackingUrlOrIdOrUnknownToTheServerFailWithoutNotification() {
        // Each of these inputs lacks a URL or an id, and every one must fail before any request is
        // made.
        assertEquals(Result.failure(), runMessage("foo" to "bar"))
        assertEquals(Result.failure(), runMessage("messageId" to "M1", "title" to "No url"))
        assertEquals(Result.failure(), runMessage("url" to "https://www.shop.example/", "title" to "No id"))
        assertEquals(Result.failure(), runWorker(Data.EMPTY))
        assertTrue(requests.isEmpty())

        // M9 is not in messages, so the server answers 404 and the worker fails. An absent
        // delivery id is sent as an empty parameter, as the log shows.
        assertEquals(Result.failure(), runMessage("messageId" to "M9", "url" to "https://www.shop.example/"))
        assertEquals(listOf("GET /messages/M9?deliveryId="), requests)
        assertTrue(notifications().isEmpty())
    }

    @Test
    fun imageTargetPostsWithTheImageOnLoadAndWithoutItOnFailure() {
        val factory = (app as Configuration.Provider).workManagerConfiguration.workerFactory
        val worker = TestListenableWorkerBuilder.from(app, FcmWorker::class.java).setWorkerFactory(factory).build()
        val small = RemoteViews(app.packageName, R.layout.push_collapsed)
        val big = RemoteViews(app.packageName, R.layout.push_expanded)
        val builder = NotificationCompat.Builder(app, "default").setSmallIcon(R.drawable.ic_notification)
            .setCustomContentView(small).setCustomBigContentView(big)
        // The image target is built directly here, so its two callbacks are driven without any
        // image load.
        val target = NotificationImageTarget(small, big, worker, builder)

        // A failed load still posts the notification, just without an image.
        target.onLoadFailed(null)
        val failed = notifications().single()
        assertNull(failed.contentView.apply(app, FrameLayout(app)).findViewById<ImageView>(R.id.push_collapsed_image).drawable)

        Thread.sleep(5) // the notification id is the clock's milliseconds
        target.onResourceReady(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), null)
        // A different notification id gives a second entry, told apart from the first by identity.
        val loaded = notifications().single { it !== failed }
        assertNotNull(loaded.contentView.apply(app, FrameLayout(app)).findViewById<ImageView>(R.id.push_collapsed_image).drawable)
        assertNotNull(loaded.bigContentView.apply(app, FrameLayout(app)).findViewById<ImageView>(R.id.push_expanded_image).drawable)
    }
}
