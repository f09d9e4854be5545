package collection

import com.dorritor.ph.catalogue.R
import base.ScreenFragment

/** One page of a collection. */
class CollectionPageFragment : ScreenFragment(R.string.title_collection)
