package productdetail

import com.dorritor.ja.catalogue.view.mobile.product.ProductActivity

/** The product screen's answer to a tab change: the bottom bar's tooltip goes away. */
class TabChangeListener(private val activity: ProductActivity) {
    fun onTabChanged() = activity.bottomNavigationViewModel.requestTooltipDismiss()
}
