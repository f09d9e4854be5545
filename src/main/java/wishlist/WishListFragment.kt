package wishlist

import com.dorritor.ph.catalogue.R
import tab.TabFragment

/** The wish list tab. */
class WishListFragment : TabFragment(R.string.title_wish_list)
