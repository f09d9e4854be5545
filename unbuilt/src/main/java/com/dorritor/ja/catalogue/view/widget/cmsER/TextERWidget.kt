/*
 * Shows a text overlay by putting TextLayoutData on a lazily created data binding; a null argument
 * is ignored, so any earlier text stays shown.
 */
package com.dorritor.ja.catalogue.view.widget.cmsER

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import businessmodel.TextLayoutData
import databinding.TextERBinding
import support.TextERBindingFactory

class TextERWidget : ConstraintLayout {
    private val bindingLazy = lazy(TextERBindingFactory(context, this))
    private val binding: TextERBinding
        get() = bindingLazy.value

    fun setTextData(textData: TextLayoutData?) {
        textData ?: return
        binding.textData = textData
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
    ) : super(
        context,
        attributeSet,
        0
    )
}
