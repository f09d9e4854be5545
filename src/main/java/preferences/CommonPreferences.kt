package preferences

import android.app.Application
import android.content.Context
import javax.inject.Inject

/** The app's common settings, kept in SharedPreferences. */
class CommonPreferences @Inject constructor(app: Application) {
    private val preferences = app.getSharedPreferences("common", Context.MODE_PRIVATE)

    fun setConsentAgreed(consent: String) {
        preferences.edit().putBoolean(consent, true).apply()
    }
}
