/*
 * Creates the product page fragment with its inputs packed into the arguments Bundle. The fragment
 * framework keeps that Bundle across recreation, so code that reads the arguments must use the
 * same keys.
 */
package productdetail

import androidx.core.os.bundleOf
import com.dorritor.ph.catalogue.R
import ext.RequestSize
import tab.TabFragment

/** A product's page: the product screen's first tab. */
class ProductDetailFragment : TabFragment(R.string.title_product_detail) {
    companion object {
        /**
         * Nullable strings are stored as null entries, and RequestSize goes in as a Serializable
         * enum.
         */
        fun newInstance(
            productId: String,
            colorDisplayCode: String?,
            sizeDisplayCode: String?,
            pldDisplayCode: String?,
            category: String?,
            imageUrl: String?,
            requestSize: RequestSize,
            priceGroupSequence: String?,
            alternationType: String?,
            alternationLength: String?,
            fromScan: Boolean
        ) = ProductDetailFragment().apply {
            // The productId and requestSize keys have the same names as the extras
            // Navigator.openProduct puts on its intent.
            arguments = bundleOf(
                "productId" to productId, "productColorDisplayCode" to colorDisplayCode,
                "productSizeDisplayCode" to sizeDisplayCode, "productPldDisplayCode" to pldDisplayCode,
                "category" to category, "imageUrl" to imageUrl, "requestSize" to requestSize,
                "priceGroupSequence" to priceGroupSequence, "productAlternationType" to alternationType,
                "productAlternationLength" to alternationLength, "fromScan" to fromScan
            )
        }
    }
}
