package payment

import android.app.Application
import android.content.Context
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import javax.inject.Singleton

/** The payment part's settings kept on the device. */
@Singleton
class AppPreferences @Inject constructor(app: Application) {
    private val preferences = app.getSharedPreferences("payment", Context.MODE_PRIVATE)

    var pushToken: String?
        get() = preferences.getString("push_token", null)
        set(value) = preferences.edit().putString("push_token", value).apply()

    /** Saves whether the notification container is to be watched and emits the flag saved. */
    fun watchNotificationContainer(flag: Boolean): Single<Boolean> = Single.fromCallable {
        preferences.edit().putBoolean("notification_container", flag).commit()
        flag
    }
}
