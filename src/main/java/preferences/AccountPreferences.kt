package preferences

import android.app.Application
import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

/** The member's account settings kept on the device. */
@Singleton
class AccountPreferences @Inject constructor(app: Application) {
    private val preferences = app.getSharedPreferences("account", Context.MODE_PRIVATE)

    /** True while the member is signed in only by the soft login (not as a full member). */
    val softLoginFlow: Boolean
        get() = preferences.getBoolean("soft_login_flow", false)
}
