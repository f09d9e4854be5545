package tracking

import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/** Plain stand-in for the ad-attribution service (no such service here): logs each event it is given. */
@Singleton
class AppsFlyerManager @Inject constructor() {
    fun onPushReceived() {
        Timber.d("AppsFlyer: push received")
    }
}
