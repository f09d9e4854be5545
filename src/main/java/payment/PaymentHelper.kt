package payment

import navigation.NavigationEvents
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

/**
 * What the app's services and the payment screens reach of the payment part: its preferences, the
 * screens' state, the host's SMS-auth callback and event tracking.
 */
@Singleton
class PaymentHelper @Inject constructor(val appPreferences: AppPreferences) {
    val dataManager = DataManager()
    var smsAuthCallback: SmsAuthCallback? = null

    fun trackEvent(name: String) = Timber.i("track %s", name)

    class DataManager {
        var isSmsAuthenticated = false
        val smsAuthState = SmsAuthState()
        val navigationEvents = NavigationEvents()
    }

    class SmsAuthState {
        var isBlocked = false
    }

    interface SmsAuthCallback {
        fun onSmsAuthStart()
    }
}
