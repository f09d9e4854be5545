/*
 * Only the factory is shown. newInstance packs the product's id, name, price group and two flags
 * into the arguments bundle.
 */
package reviews

import androidx.core.os.bundleOf
import base.ScreenFragment
import com.dorritor.ph.catalogue.R

class ReviewListFragment : ScreenFragment(R.string.title_review_list) {
    companion object {
        /**
         * The keys are snake_case strings, and anything reading these arguments must use the same
         * spellings.
         */
        fun newInstance(productId: String, productName: String, priceGroup: String, isFlower: Boolean, writeReviewAvailable: Boolean) =
            ReviewListFragment().apply {
                arguments = bundleOf(
                    "product_id" to productId,
                    "product_name" to productName,
                    "price_group" to priceGroup,
                    "is_flower" to isFlower,
                    "write_review_available" to writeReviewAvailable,
                )
            }
    }
}
