/*
 * Wraps a container and a similar-products scroll view, passing backgrounds, products, listeners
 * and bffVersion2 on to those child views. After each measure, it narrows the scroll container to
 * the cells' total width when the cells fit in the width left beside the container.
 */
package com.dorritor.ja.catalogue.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ViewSimilarProductsBinding
import drawable.SimilarProductsBackgroundDrawable
import model.SimilarProduct

class SimilarProductsTableView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    private val binding: ViewSimilarProductsBinding =
        ViewSimilarProductsBinding.inflate(LayoutInflater.from(context), this, true)
    var viewingProductBackground: Drawable? = null
        set(value) {
            field = value
            binding.container.background = field
        }

    var similarProductsBackground: SimilarProductsBackgroundDrawable? = null
        set(value) {
            field = value
            binding.scrollViewContainer.background = field
        }

    var products: List<SimilarProduct> = emptyList()
        set(value) {
            field = value
            // The scroll view reads its click listener and bffVersion2 while building cells, so
            // set onClickSimilarProductListener and setBffVersion2 before products. Only the first
            // assignment that produces cells builds them.
            binding.similarProductsScrollView.products = field
            invalidate()
        }

    var onScrollListener: SimilarProductHorizontalScrollView.OnScrollListener? = null
        set(value) {
            field = value
            binding.similarProductsScrollView.onScrollListener = field
        }

    var onClickSimilarProductListener: SimilarProductHorizontalScrollView.OnClickSimilarProductListener? = null
        set(value) {
            field = value
            binding.similarProductsScrollView.onClickSimilarProductListener = field
        }

    fun setBffVersion2(value: Boolean) { binding.similarProductsScrollView.bffVersion2 = value }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This is the width left after the container: a 1080 px spec with a 300 px container
        // leaves 780 px.
        val availableWidth = MeasureSpec.getSize(widthMeasureSpec) -
            binding.container.measuredWidth
        val similarProductsMeasuredWidth =
            binding.similarProductsScrollView.similarProductsCellsMeasuredWidth

        // Shrink the scroll container to its cells when they need less than the available width
        binding.scrollViewContainer.layoutParams = binding.scrollViewContainer.layoutParams.apply {
            // With 600 px of cells in 780 px, the scroll container becomes 600 px and the
            // background is told the container is smaller. With 900 px of cells, it stays at 780
            // px.
            width = if (availableWidth > similarProductsMeasuredWidth)
                similarProductsMeasuredWidth
            else
                availableWidth
        }.also {
            similarProductsBackground?.isProductsContainerSmaller = availableWidth > similarProductsMeasuredWidth
        }
    }
}
