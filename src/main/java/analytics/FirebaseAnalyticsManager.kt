package analytics

import android.os.Bundle
import com.dorritor.ja.catalogue.view.mobile.onboarding.ScreenTracking
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Plain stand-in for Firebase Analytics, which needs the app's Firebase project and Google's
 * servers (neither is here): logs each event, screen and app it is given.
 */
@Singleton
class FirebaseAnalyticsManager @Inject constructor() {
    private var currentApp: String? = null

    fun logEvent(category: String, action: String, label: String?) {
        Timber.i("firebase event: %s / %s / %s", category, action, label)
    }

    fun logEvent(params: Bundle, name: String) {
        val values = params.keySet().joinToString(", ") { "$it=${params.get(it)}" }
        Timber.i("firebase event %s: {%s}", name, values)
    }

    fun setCurrentApp(app: String) {
        currentApp = app
    }

    fun trackScreen(screen: ScreenTracking) {
        Timber.i("firebase screen: %s (%s) in %s",
            screen.getScreenId() ?: screen.javaClass.simpleName, screen.getScreenClassName(), currentApp)
    }
}
