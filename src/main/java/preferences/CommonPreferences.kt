package preferences

import android.app.Application
import android.content.Context
import common.NavTab
import javax.inject.Inject

/** The app's common settings, kept in SharedPreferences. */
class CommonPreferences @Inject constructor(app: Application) {
    private val preferences = app.getSharedPreferences("common", Context.MODE_PRIVATE)

    fun setConsentAgreed(consent: String) {
        preferences.edit().putBoolean(consent, true).apply()
    }

    /** The index of the tab the app opens on (a [NavTab] index). */
    fun getSelectedTabIndex(): Int = preferences.getInt("selected_tab_index", NavTab.HOME.index)

    fun setSelectedTabIndex(index: Int) {
        preferences.edit().putInt("selected_tab_index", index).apply()
    }

    /** Whether the bottom bar's tooltip is still to be shown: until it is clicked or closed. */
    fun shouldShowTooltip(): Boolean = !preferences.getBoolean("tooltip_shown", false)

    fun setTooltipShown() {
        preferences.edit().putBoolean("tooltip_shown", true).apply()
    }
}
