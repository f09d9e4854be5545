/*
 * Inflates its quantity layout and passes itself to the binding, so the layout reads the
 * observable value and limits; nothing in this class calls onValueChanged.
 */
package com.dorritor.ja.catalogue.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.ObservableField
import databinding.ViewQuantityBinding

class QuantityView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    var onValueChanged: ((Int) -> Unit)? = null
    var value: ObservableField<Int> = ObservableField()
    /**
     * Both limits start at DEFAULT_VALUE, which is 0, while value starts empty.
     */
    var minLimit: ObservableField<Int?> = ObservableField(DEFAULT_VALUE)
    var maxLimit: ObservableField<Int?> = ObservableField(DEFAULT_VALUE)

    init {
        val binding = ViewQuantityBinding.inflate(LayoutInflater.from(context), this, true)
        binding.setQuantityView(this)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
