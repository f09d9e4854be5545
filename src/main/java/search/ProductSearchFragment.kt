/*
 * newInstance puts the search's entry flags, an optional preset and its id into the fragment's
 * arguments bundle.
 */
package search

import aggregation.AggregationPreset
import androidx.core.os.bundleOf
import base.ScreenFragment
import com.dorritor.ph.catalogue.R

class ProductSearchFragment : ScreenFragment(R.string.title_product_search) {
    companion object {
        fun newInstance(fromDeepLink: Boolean, presetAggregations: AggregationPreset.Aggregations?, searchId: String) =
            ProductSearchFragment().apply {
                // A null presetAggregations is stored as null. A non-null one must be a type
                // bundleOf accepts, or bundleOf throws IllegalArgumentException.
                arguments = bundleOf(
                    "from_deep_link" to fromDeepLink,
                    "preset_aggregations" to presetAggregations,
                    "search_id" to searchId,
                )
            }
    }
}
