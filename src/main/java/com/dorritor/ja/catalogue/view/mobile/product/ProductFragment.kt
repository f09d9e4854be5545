package com.dorritor.ja.catalogue.view.mobile.product

import androidx.core.os.bundleOf
import com.dorritor.ph.catalogue.R
import tab.TabFragment

/** The product list: the home tab's root, and the product screen's list tab. */
class ProductFragment : TabFragment(R.string.title_home) {
    companion object {
        fun newInstance(isHome: Boolean) = ProductFragment().apply { arguments = bundleOf("is_home" to isHome) }
    }
}
