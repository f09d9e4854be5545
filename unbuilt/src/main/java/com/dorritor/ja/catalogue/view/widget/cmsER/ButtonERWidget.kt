/*
 * Custom ConstraintLayout that binds one button entry of a product list. It sizes the button
 * layout from the data's fullWidth flag, then passes the data, its badge and the list view model
 * to a lazily created binding and marks it as loaded.
 */
package com.dorritor.ja.catalogue.view.widget.cmsER

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import cl.ProductListViewModel
import hj.ButtonLayoutData
import jo.createButtonBinding
import li.ButtonERBinding

/**
 * ボタンレイアウト用
 */
class ButtonERWidget(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    private val lazyBinding = lazy { createButtonBinding(context, this) }

    private val binding: ButtonERBinding by lazyBinding

    fun bindProduct(
        data: ButtonLayoutData,
        productListViewModel: ProductListViewModel
    ) {
        binding.apply {
            // fullWidth == true gives MATCH_PARENT width, while false or null gives WRAP_CONTENT.
            // Height always wraps content.
            buttonLayout.layoutParams = ConstraintLayout.LayoutParams(
                if (data.fullWidth == true) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            // Layout parameters are replaced before the binding variables are set, so each call
            // discards any earlier sizing of buttonLayout.
            this.data = data
            badge = data.badge
            viewModel = productListViewModel
            isLoaded = true
        }
    }
}
