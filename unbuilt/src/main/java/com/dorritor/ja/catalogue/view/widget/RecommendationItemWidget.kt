/*
 * Shows recommended products: the widget inflates its layout into itself and, once given a
 * RecommendationViewModel, binds that model and gives the recycler view a new, empty Groupie
 * adapter. RecommendationItem is the row type for such an adapter. Each bind sizes the row from
 * the screen width, binds the product and model, and sends wish-checkbox changes back to the
 * model.
 */
package com.dorritor.ja.catalogue.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dorritor.ph.catalogue.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.databinding.BindableItem
import config.PaymentCardViewModel
import databinding.ProductRecommendationItemBinding
import databinding.RecommendationItemWidgetBinding
import model.ItemBinder
import model.RecommendationProduct
import util.getScreenWidth
import viewmodel.RecommendationViewModel
import kotlin.math.roundToInt

class RecommendationItemWidget(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0) {
    private val binding: ProductRecommendationItemBinding =
        ProductRecommendationItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Only setItemRecommendationViewModel sets this; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recommendationViewModel: RecommendationViewModel

    fun setItemRecommendationViewModel(itemRecommendationViewModel: RecommendationViewModel) {
        recommendationViewModel = itemRecommendationViewModel
        binding.setViewModel(recommendationViewModel)
        // Each call installs a fresh adapter, so rows added to an earlier adapter are no longer
        // shown.
        binding.recyclerView.setAdapter(GroupAdapter<GroupieViewHolder>())
    }

    var itemBinder: ItemBinder? = null

    class RecommendationItem(
        val viewModel: RecommendationViewModel,
        val item: RecommendationProduct,
        val selected: Boolean,
        val imageRatioValue: String
    ) : BindableItem<RecommendationItemWidgetBinding>() {

        override fun bind(viewBinding: RecommendationItemWidgetBinding, position: Int) {
            val binding = viewBinding

            binding.setItem(item)
            binding.setViewModel(viewModel)
            binding.setImageRatioValue(imageRatioValue)

            binding.setSelected(selected)
            // Each item takes 1/2.5 of the screen width after four 1.6% gaps
            binding.root.apply {
                layoutParams.apply {
                    val screenWidth = context.getScreenWidth().toFloat()
                    val spaceWidth = 0.016f * screenWidth
                    val itemsGrid = 2.5f
                    val contentWidth = screenWidth - (spaceWidth * 4)
                    val itemWidth = contentWidth / itemsGrid
                    // Example: a 1000 px screen gives 16 px gaps and 1000 - 64 = 936 px of
                    // content; 936 / 2.5 = 374.4, which rounds to 374 px.
                    width = itemWidth.roundToInt()
                }
            }

            binding.executePendingBindings()

            // On a first bind no change listener is attached yet, so clearing the checkbox here
            // does not reach onCheckedRecommendation.
            if(viewModel.appConfig.version() == PaymentCardViewModel.V2) binding.cbWish.isChecked = false
            binding.cbWish.setOnCheckedChangeListener { _, isChecked ->
                viewModel.onCheckedRecommendation(item, isChecked)
                // notifyChanged asks the adapter to rebind this item, so the row shows the model's
                // state after the toggle.
                notifyChanged()
            }
        }

        override fun getChangePayload(newItem: Item<*>): Any? {
            // The payload is the new item's productId; a newItem of any other type fails the cast
            // with ClassCastException.
            return (newItem as RecommendationItem).item.productId
        }

        override fun getLayout(): Int = R.layout.recommendation_item_widget

        override fun hasSameContentAs(other: Item<*>): Boolean =
            other is RecommendationItem && item == other.item

        /**
         * Any two RecommendationItems count as the same entry, so hasSameContentAs, which compares
         * the products with equals, decides whether the row is rebound.
         */
        override fun isSameAs(other: Item<*>): Boolean = other is RecommendationItem

        override fun createViewHolder(itemView: View): com.xwray.groupie.databinding.GroupieViewHolder<RecommendationItemWidgetBinding> {
            val viewHolder = super.createViewHolder(itemView)
            // A holder made here is marked not recyclable, so RecyclerView does not put it back
            // into its pool for reuse.
            viewHolder.setIsRecyclable(false)
            return viewHolder
        }
    }
}
