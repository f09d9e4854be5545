/*
 * A LinearLayout that inflates its own flag layout and writes formatted product flag text into one
 * of two text views. The chosen view is hidden whenever the text comes out empty.
 */
package com.dorritor.ja.catalogue.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import databinding.ViewFlagBinding
import formatter.FlagFormatter
import model.ProductFlag
import util.ViewUtils

class FlagView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    private val binding: ViewFlagBinding =
        ViewFlagBinding.inflate(LayoutInflater.from(context), this, true)

    private val flagFormatter = FlagFormatter()

    // Shows all flags, or only those matching [filter], in the front or the layout text view.
    fun showFlags(
        flags: List<ProductFlag>?,
        filter: Boolean?,
        requireFront: Boolean?,
    ) {
        (flagFormatter.run { if (filter == null) formatAll(flags, context) else format(flags, filter, context) } ?: "")
            .also { text ->
                (if (requireFront == true) binding.flagText else binding.flagTextLayout).run {
                    ViewUtils.setVisible(this, text.isNotEmpty())
                    setText(text, TextView.BufferType.SPANNABLE)
                }
            }
    }

    companion object {
        const val defaultIndex = 0

        @JvmStatic
        fun showFirstFlag(flagView: FlagView, flags: List<ProductFlag>?, filter: Boolean?) {
            // requireFront is always false here, so the text always goes to flagTextLayout.
            flagView.showFlags(flags, filter, false)
        }
    }
}
