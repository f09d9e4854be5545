package marker

import com.dorritor.ph.catalogue.R
import base.ScreenFragment

/** A store's place on the map; full screen when its arguments say so. */
class MarkerFragment : ScreenFragment(R.string.title_marker) {
    fun isFullScreen(): Boolean = arguments?.getBoolean("full_screen") ?: false
}
