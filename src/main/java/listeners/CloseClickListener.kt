package listeners

import android.view.View
import com.dorritor.ja.catalogue.view.mobile.product.ProductActivity

/** The bottom bar tooltip's close button: closes it for good. */
class CloseClickListener(private val id: Int, private val activity: ProductActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.productViewModel.dismiss()
        activity.commonPreferences.setTooltipShown()
    }
}
