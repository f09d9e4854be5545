/*
 * Each fetch call reads the schedule on an IO thread, parses the JSON body with Gson into a
 * LiveStation and pushes it to subscribers of liveStation. A failed request or parse is logged and
 * emits nothing. All subscriptions sit in one CompositeDisposable, so dispose ends fetches in
 * flight, and RxJava disposes any later fetch at once.
 */
package livestation

import android.app.Application
import com.dorritor.ph.catalogue.R
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import timber.log.Timber

/**
 * Fetches the live-station schedule from the API: GET `livestation/schedule` under the endpoint setting, the
 * string resource `live_station_api_url`, overridden by the system property `live.station.api.url`.
 */
class LiveStationRepository @Inject constructor(app: Application) {
    /**
     * The property is read once, at construction; paths are appended directly, so the base URL has
     * to end with a slash.
     */
    private val baseUrl = System.getProperty("live.station.api.url") ?: app.getString(R.string.live_station_api_url)
    /**
     * A PublishSubject keeps no last value, so subscribers see only the fetches that finish after
     * they subscribe.
     */
    private val fetched = PublishSubject.create<LiveStation>()
    private val disposables = CompositeDisposable()

    /** Each schedule fetched. */
    val liveStation: Observable<LiveStation> = fetched

    fun fetchLiveStation() {
        Single.fromCallable { Gson().fromJson(request("livestation/schedule"), LiveStation::class.java) }
            .subscribeOn(Schedulers.io())
            .subscribe(fetched::onNext) { Timber.w(it, "live station schedule not fetched") }
            .addTo(disposables)
    }

    fun dispose() = disposables.dispose()

    private fun request(path: String): String {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            val code = connection.responseCode
            Timber.d("GET $baseUrl$path -> $code")
            // A code outside 2xx, such as 404, throws, and the fetch's error handler logs it.
            if (code !in 200..299) throw IOException("GET $path: HTTP $code")
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}
