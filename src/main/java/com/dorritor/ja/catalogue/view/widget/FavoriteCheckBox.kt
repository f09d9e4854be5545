/*
 * A checkbox that a data binding flag can force to read as unchecked: with the flag set, isChecked
 * always returns false and the box is unchecked again on attach; otherwise it behaves as a normal
 * checkbox that always reports itself clickable.
 */
package com.dorritor.ja.catalogue.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.databinding.BindingAdapter

class FavoriteCheckBox constructor(
    context: Context,
    attrs: AttributeSet?
) : AppCompatCheckBox(context, attrs, 0) {

    private var isBffVersion2 = false

    private fun setIsBffVersion2(isBffVersion2: Boolean) {
        this.isBffVersion2 = isBffVersion2
    }

    override fun isClickable(): Boolean {
        return true
    }

    override fun isChecked(): Boolean {
        return if (isBffVersion2) false else super.isChecked()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isBffVersion2)
            isChecked = false
    }

    companion object {
        @BindingAdapter("isBffVersion2")
        @JvmStatic
        fun setBffVersion2(view: FavoriteCheckBox, isBffVersion2: Boolean) {
            view.setIsBffVersion2(isBffVersion2)
        }
    }
}
