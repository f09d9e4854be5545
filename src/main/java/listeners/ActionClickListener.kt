/*
 * Passes a click on to the update repository, reached through the product activity's
 * flexible-update view model.
 */
package listeners

import android.view.View
import com.dorritor.ja.catalogue.view.mobile.product.ProductActivity

/** The downloaded-update snackbar's action: installs the update. */
class ActionClickListener(private val id: Int, private val activity: ProductActivity) : View.OnClickListener {
    /**
     * Each click makes a fresh install call.
     */
    override fun onClick(view: View) = activity.flexibleUpdateViewModel.updateRepository.install()
}
