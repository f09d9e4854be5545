package preferences

import android.app.Application
import android.content.Context
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import javax.inject.Singleton

/** App-wide values kept on the device. */
@Singleton
class CommonPreferencesDataManager @Inject constructor(app: Application) {
    private val preferences = app.getSharedPreferences("common", Context.MODE_PRIVATE)

    /** Stores now as the time the last push notification arrived (0 when [received] is false) and emits it. */
    fun saveNotificationReceivedTime(received: Boolean): Single<Long> = Single.fromCallable {
        val time = if (received) System.currentTimeMillis() else 0L
        preferences.edit().putLong("notification_received_time", time).commit()
        time
    }
}
