package collection

import com.dorritor.ph.catalogue.R
import base.ScreenFragment

/** A collection; its overlay is visible when its arguments say so (null without arguments). */
class CollectionFragment : ScreenFragment(R.string.title_collection) {
    fun isOverlayVisible(): Boolean? = arguments?.getBoolean("overlay_visible")
}
