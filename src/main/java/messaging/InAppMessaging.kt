package messaging

import timber.log.Timber

/** Plain stand-in for Firebase In-App Messaging (not served): no campaign is shown here, it only keeps the suppression. */
class InAppMessaging private constructor() {
    private var messagesSuppressed = false

    fun setMessagesSuppressed(suppressed: Boolean) {
        messagesSuppressed = suppressed
        Timber.d("in-app messages suppressed: %s", suppressed)
    }

    companion object {
        private val instance = InAppMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
