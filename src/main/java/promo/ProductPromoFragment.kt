package promo

import com.dorritor.ph.catalogue.R
import base.ScreenFragment

/** A product promotion. */
class ProductPromoFragment : ScreenFragment(R.string.title_promo)
