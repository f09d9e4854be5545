/*
 * Each API call is wrapped in an Rx source that runs a blocking HttpURLConnection request on the
 * io scheduler, so nothing is sent until the caller subscribes. A GET's response is parsed into a
 * NotificationMessage with Gson, and a POST sends a Gson-serialized map as its JSON body. A status
 * outside 2xx becomes an IOException error on the stream. onPaymentCompleted is the one call that
 * subscribes itself; it holds the subscription in disposables until dispose.
 */
package push

import android.app.Application
import android.net.Uri
import com.dorritor.ph.catalogue.R
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import model.NotificationMessage
import timber.log.Timber

/**
 * The app's client of the notification API: fetches a pushed message, registers the push token and
 * reports a payment completion. The base URL is the endpoint setting: the string resource
 * `notification_api_url`, overridden by the system property `notification.api.url`.
 */
class NotificationUseCase @Inject constructor(app: Application) {
    private val baseUrl = System.getProperty("notification.api.url") ?: app.getString(R.string.notification_api_url)
    private val gson = Gson()
    private val disposables = CompositeDisposable()

    fun fetchMessage(messageId: String, deliveryId: String): Observable<NotificationMessage> =
        Observable.fromCallable {
            // Both ids are percent-encoded. For example, messageId "M1" with deliveryId "D1"
            // requests "messages/M1?deliveryId=D1".
            gson.fromJson(request("GET", "messages/${Uri.encode(messageId)}?deliveryId=${Uri.encode(deliveryId)}", null),
                NotificationMessage::class.java)
        }.subscribeOn(Schedulers.io())

    fun registerDeviceToken(token: String): Completable = post("tokens/device", mapOf("token" to token))

    /**
     * pushEnabled goes out as a JSON boolean, as in {"token":"T1","pushEnabled":true}.
     */
    fun registerMemberToken(token: String, pushEnabled: Boolean): Completable =
        post("tokens/member", mapOf("token" to token, "pushEnabled" to pushEnabled))

    /**
     * This call is fire-and-forget. Errors are logged rather than passed to the caller, and
     * nothing tells the caller when the POST has gone out.
     */
    fun onPaymentCompleted(body: String?) {
        post("payments/completed", mapOf("body" to body))
            .subscribe({}, Timber::e)
            .addTo(disposables)
    }

    /**
     * A disposed CompositeDisposable disposes anything added to it afterwards at once, so
     * onPaymentCompleted calls made after this are cancelled.
     */
    fun dispose() = disposables.dispose()

    /**
     * The JSON is built inside fromAction, at subscription time, and the response body is read but
     * thrown away.
     */
    private fun post(path: String, payload: Map<String, Any?>): Completable =
        Completable.fromAction { request("POST", path, gson.toJson(payload)) }.subscribeOn(Schedulers.io())

    /**
     * This blocks until the whole response is read, so it must stay off the main thread; both
     * callers subscribe on Schedulers.io.
     */
    private fun request(method: String, path: String, json: String?): String {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            // Only POSTs pass a body; a GET passes null and never opens the output stream.
            if (json != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(json.toByteArray()) }
            }
            // Reading responseCode sends the request and waits for the status line.
            val code = connection.responseCode
            Timber.d("$method $baseUrl$path -> $code")
            // An error status throws here, before the input stream is read.
            if (code !in 200..299) throw IOException("$method $path: HTTP $code")
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}
