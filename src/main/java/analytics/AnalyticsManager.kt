package analytics

import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/** Plain stand-in for the web analytics service (no such service here): logs each event it is given. */
@Singleton
class AnalyticsManager @Inject constructor() {
    fun sendEvent(category: String, action: String, label: String?) {
        Timber.i("analytics event: %s / %s / %s", category, action, label)
    }
}
