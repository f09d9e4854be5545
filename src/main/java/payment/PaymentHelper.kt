package payment

import navigation.NavigationEvents
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

/** What the payment screens share: their state, the host's SMS-auth callback and event tracking. */
@Singleton
class PaymentHelper @Inject constructor() {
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
