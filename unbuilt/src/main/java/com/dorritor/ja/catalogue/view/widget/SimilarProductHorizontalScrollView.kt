/*
 * Builds a side-by-side comparison of products. Setting products inflates one cell per product
 * into a horizontal LinearLayout. Only the first cell shows the header row, and each cell fills
 * its value rows by matching its product's columns against those of the VIEWING product. On every
 * measure pass, matching rows in all cells take the height of the tallest one. On every scroll the
 * first cell is shifted by the scroll offset, so it stays in view while the others slide beneath
 * it. Wish-checkbox events go to OnClickSimilarProductListener, and the scroll edge state goes to
 * OnScrollListener.
 */
package com.dorritor.ja.catalogue.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.dorritor.ph.catalogue.R
import databinding.CellProductItemSimilarProductTheProductYouAreViewingBinding
import drawable.SimilarProductHeaderDrawable
import model.SimilarProduct
import util.invisible
import util.visible
import java.util.Locale

@SuppressLint("ClickableViewAccessibility")
class SimilarProductHorizontalScrollView(context: Context, attrs: AttributeSet?) :
    HorizontalScrollView(context, attrs) {

    /**
     * This layout is created on first use and added in init, so it is the scroll view's only
     * child, and every cell is added to it.
     */
    private val linearLayout: LinearLayout by lazy { LinearLayout(context).apply { layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); orientation = LinearLayout.HORIZONTAL } }

    init {
        addView(linearLayout)
    }

    var bffVersion2: Boolean = true
    var onClickSimilarProductListener: OnClickSimilarProductListener? = null
    var onScrollListener: OnScrollListener? = null

    var products: List<SimilarProduct> = emptyList()
        set(value) {
            field = value

            // Cells are built only while the layout is empty; later assignments store the list but
            // leave the existing cells unchanged.
            if (linearLayout.childCount != 0) {
                return
            }

            field.forEachIndexed { index, product ->
                with(CellProductItemSimilarProductTheProductYouAreViewingBinding.inflate(LayoutInflater.from(context), this, false)) {
                    setProduct(product)
                    color.setChipList(product.swatchGroups)

                    // This captures the listener value at this moment, so
                    // onClickSimilarProductListener must be set before products for the cells to
                    // use it.
                    setClickListener(onClickSimilarProductListener)

                    // Gender is upper-cased with Locale.US, so the match does not depend on the
                    // device locale. Any value other than the four listed falls back to
                    // text_unisex, and productId is appended to the label.
                    tvItemGenderAndCategoryCode.text = product.gender.uppercase(Locale.US).let {
                        tvItemGenderAndCategoryCode.context.getString(
                            when (it) {
                                "MEN" -> R.string.text_men
                                "WOMEN" -> R.string.text_women
                                "KIDS" -> R.string.text_kids
                                "BABY" -> R.string.text_baby
                                else -> R.string.text_unisex
                            }
                        )
                    } + product.productId

                    tvCollectionName.text = product.name
                    // Without formattedPrice, the price shown is 0 with an empty currency.
                    tvItemPrice.setPrice(product.formattedPrice?.price ?: 0F, product.formattedPrice?.currency ?: "")
                    itemStock.text = product.itemCode
                    itemType.setList(product.tags, true, false)
                    if (bffVersion2) this@with.cbWish.isChecked = false
                    cbWish.setOnCheckedChangeListener { _, _ ->
                        this@with.product?.let { onClickSimilarProductListener?.onProductDetailsClick(it) }
                    }

                    // If no product has type VIEWING, this return leaves the whole setter: the
                    // current cell is not added and no later cell is built.
                    val zipped =
                        listOf(
                            tvItemDescriptionCategoryHeader,
                            tvItemDescriptionGenderHeader,
                            tvItemDescriptionColorHeader
                        ).zipWithViews(
                            products.find { it.similarProductType == SimilarProduct.Type.VIEWING }
                                ?.sortedColumns()
                                ?: return
                        )

                    zipped.forEach { (columnValue, textView) ->
                        textView.text = columnValue.title
                        // Headers appear only in the first cell, and only for columns that are
                        // displayed and not hidden.
                        textView.visibility = if (index == 0 && !columnValue.isHidden && columnValue.isDisplayed) VISIBLE else GONE
                    }

                    val itemZipped =
                        listOf(
                            tvItemDescriptionCategory,
                            tvItemDescriptionGender,
                            tvItemDescriptionColor
                        ).zipWithViews(
                            product.sortedColumns()
                        )

                    // Each of this product's columns, in order, is matched by key against the
                    // VIEWING product's three columns. The first match decides how the cell is
                    // bound, and a column that matches none leaves its text view untouched.
                    itemZipped.forEach { (columnValue, textView) ->
                        val similar = products.find { it.similarProductType == SimilarProduct.Type.VIEWING }!!

                        // While the VIEWING product is unavailable, every cell binds an empty
                        // Column and only the first cell is visible. Otherwise a row is visible
                        // unless the VIEWING product's value for that column is "-". In every
                        // branch, isDisplayed comes from the VIEWING product.
                        when {
                            similar.firstColumn.matches(columnValue.key) -> bindCell(
                                textView,
                                if (similar.isUnavailable()) SimilarProduct.Column() else columnValue,
                                if (similar.isUnavailable()) index == 0 else similar.firstColumn.value != "-",
                                similar.firstColumn.isDisplayed,
                                index
                            )

                            similar.secondColumn.matches(columnValue.key) -> bindCell(
                                textView,
                                if (similar.isUnavailable()) SimilarProduct.Column() else columnValue,
                                if (similar.isUnavailable()) index == 0 else similar.secondColumn.value != "-",
                                similar.secondColumn.isDisplayed,
                                index
                            )

                            similar.thirdColumn.matches(columnValue.key) -> bindCell(
                                textView,
                                if (similar.isUnavailable()) SimilarProduct.Column() else columnValue,
                                if (similar.isUnavailable()) index == 0 else similar.thirdColumn.value != "-",
                                similar.thirdColumn.isDisplayed,
                                index
                            )
                        }
                    }
                    val rippleColor = ColorStateList(
                        arrayOf(intArrayOf(android.R.attr.state_pressed)),
                        intArrayOf(ContextCompat.getColor(context, R.color.similar_product_ripple_effect))
                    )
                    // The ripple draws the pressed-state colour over a header drawable that
                    // receives this cell's index and the last index.
                    productTypeContainer.foreground = RippleDrawable(
                        rippleColor,
                        SimilarProductHeaderDrawable(context, index, value.size - 1),
                        null
                    )

                    // During a move, the scroll view asks its parents not to intercept touches;
                    // any other action lets them intercept again. Returning false leaves the event
                    // to the cell's normal handling.
                    val onTouchListener = OnTouchListener { _, event: MotionEvent? ->
                        when(event?.action) {
                            MotionEvent.ACTION_MOVE -> { requestDisallowInterceptTouchEvent(true) }
                            else -> requestDisallowInterceptTouchEvent(false)
                        }
                        false
                    }

                    if(product.similarProductType != SimilarProduct.Type.SIMILAR_PRODUCT) root.setOnTouchListener(onTouchListener)
                    linearLayout.addView(this.root)
                }
            }
        }

    fun setHeightForPositions(positions: IntArray, height: Int) {
        positions.forEach { pos -> forEachCell(pos) { layoutParams.height = height } }
    }

    fun maxMeasuredHeight(vararg positions: Int): Int =
        buildList { forEachCell(*positions) { add(measuredHeight) } }.maxOrNull() ?: 0

    /**
     * Cells that are not ViewGroups are skipped; each position is a child index inside a cell.
     */
    fun forEachCell(vararg positions: Int, transform: View.() -> Unit) {
        for (i in 0 until linearLayout.childCount) {
            val cellViewGroup = linearLayout.getChildAt(i)
            if (cellViewGroup is ViewGroup) {
                positions.forEach { position ->
                    cellViewGroup.getChildAt(position).apply { this.transform() }
                }
            }
        }
    }

    // Total width of all cells except the first, viewing-product one
    val similarProductsCellsMeasuredWidth: Int
        get() = linearLayout.children.toList().drop(1).sumOf { it.measuredWidth }

    fun bindCell(
        textView: TextView,
        productCell: SimilarProduct.Column,
        isVisible: Boolean,
        isDisplayed: Boolean,
        position: Int
    ) {
        val productText = productCell.value

        // When either flag is false, the text and background keep their previous values and only
        // the visibility changes.
        if (!(isVisible && isDisplayed)) {
            textView.invisible()
        } else {
            textView.text = productText
            // Highlighted columns and every column of the first cell get the gray background; all
            // other columns get white.
            textView.background = ContextCompat.getDrawable(
                getContext(),
                if (!productCell.isHighlighted && position != 0) R.color.primary_white else R.color.tertiary_gray_050
            )
            textView.visible()
        }
        // This check runs whether or not the cell was shown above.
        if (productText == getContext().getString(R.string.text_similar_products_list_column_empty))
            textView.gravity = Gravity.CENTER
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Give matching rows of every cell the same height
        setHeightForPositions(intArrayOf(4), maxMeasuredHeight(4))
        // Rows 5 to 7 are paired with rows 8 to 10, so each pair shares one height.
        setHeightForPositions(intArrayOf(5, 8), maxMeasuredHeight(5, 8))
        setHeightForPositions(intArrayOf(6, 9), maxMeasuredHeight(6, 9))
        setHeightForPositions(intArrayOf(7, 10), maxMeasuredHeight(7, 10))
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        // Keep the first cell pinned above the scrolled content
        linearLayout.getChildAt(0).apply {
            // Shifting the first cell by the scroll offset l cancels its scroll movement, and
            // translationZ 1 draws it above the cells passing beneath it.
            translationX = l.toFloat()
            translationZ = 1f
        }

        // The edge is the largest scroll offset: the content width minus the view width. With 1200
        // px of content in a 400 px view it is reached at l = 800. The listener receives true or
        // false on every scroll change.
        onScrollListener?.onScrollEdgeReached(l == getChildAt(0).width - width)
    }

    companion object {

        @JvmStatic
        fun SimilarProduct.sortedColumns(): List<SimilarProduct.Column> =
            listOf(firstColumn, secondColumn, thirdColumn).sortedBy { it.order }

        @JvmStatic
        fun List<TextView>.zipWithViews(productCells: List<SimilarProduct.Column>) =
            mapIndexed { index, view -> productCells[index] to view }
    }

    interface OnClickSimilarProductListener {
        fun onProductClick(product: SimilarProduct)
        /**
         * Called from the wish checkbox listener with the cell's bound product.
         */
        fun onProductDetailsClick(product: SimilarProduct)
    }

    interface OnScrollListener {
        fun onScrollEdgeReached(isEdge: Boolean)
    }
}
