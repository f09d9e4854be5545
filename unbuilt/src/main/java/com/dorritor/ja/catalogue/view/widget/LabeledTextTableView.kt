/*
 * A FrameLayout that fills a container with rows of labels and contents built from string pairs.
 * The layout is inflated lazily on the first access to binding, so nothing is attached before
 * setContents runs.
 */
package com.dorritor.ja.catalogue.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import databinding.ViewLabeledTextTableBinding
import databinding.ViewStoreDetailTimeContentBinding
import databinding.ViewStoreDetailTimeLabelBinding

class LabeledTextTableView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    private val bindingLazy = lazy {
        ViewLabeledTextTableBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private val binding: ViewLabeledTextTableBinding
        get() = bindingLazy.value

    fun setContents(contents: List<Pair<String, String>>?) {
        with(binding.timeContainer) {
            // Old rows are cleared first, so each call replaces the whole table; a null or empty
            // list leaves it empty.
            removeAllViews()
            contents?.forEach { (label, content) ->
                val inflater = LayoutInflater.from(this@LabeledTextTableView.context)
                // Each pair adds two consecutive children to the container, the label first and
                // then the content.
                ViewStoreDetailTimeLabelBinding.inflate(inflater, this, true).run { setLabel(label) }
                ViewStoreDetailTimeContentBinding.inflate(inflater, this, true).run { setContent(content) }
            }
        }
    }
}
