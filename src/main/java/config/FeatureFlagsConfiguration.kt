package config

import android.app.Application
import com.dorritor.ph.catalogue.R
import javax.inject.Inject

/** The app's feature flags, from its settings (res/values/flags.xml). */
open class FeatureFlagsConfiguration @Inject constructor(private val app: Application) {
    /** Whether sign-in shows the new login frame instead of the old one. */
    open fun oldToNewLogin(): Boolean = app.resources.getBoolean(R.bool.flag_old_to_new_login)

    /** Whether deep links open the app's own screens (else a product link opens in the browser). */
    open fun deepLinkDefaultRouting(): Boolean = app.resources.getBoolean(R.bool.flag_deep_link_default_routing)
}
