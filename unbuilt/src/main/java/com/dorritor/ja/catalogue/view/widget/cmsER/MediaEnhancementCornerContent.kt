/*
 * Shows one corner overlay of a media item as text, a button or an annotation, choosing one kind
 * from the enhancement's visibility flags. The layout is inflated through a data binding that is
 * created only when bindContent first uses it. The parent media widget calls bindContent once for
 * each visible corner. The chosen child gets the enhancement's layout data cast to its own type,
 * and the button also gets the product list view model.
 */
package com.dorritor.ja.catalogue.view.widget.cmsER

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import businessmodel.AnnotationLayoutData
import businessmodel.ButtonLayoutData
import businessmodel.EnhancementData
import businessmodel.TextLayoutData
import databinding.MediaEnhancementCornerBinding
import productlist.ProductListViewModel
import support.MediaEnhancementCornerBindingFactory

class MediaEnhancementCornerContent : FrameLayout {
    /**
     * Created on first access of binding rather than at construction, so the factory runs the
     * first time bindContent touches the layout.
     */
    private val bindingLazy =
        lazy(MediaEnhancementCornerBindingFactory(context, this))

    private val binding: MediaEnhancementCornerBinding
        get() = bindingLazy.value

    fun bindContent(
        content: EnhancementData?,
        productListViewModel: ProductListViewModel,
    ) {
        // Null content leaves the view as it is, including anything shown by an earlier bind.
        content ?: return
        binding.enhancementData = content
        // Flags are checked in order, so if several are true, text wins over button and button
        // wins over annotation; the layout is then cast to the matching type, and a mismatch
        // throws ClassCastException.
        when {
            content.textVisible.value -> {
                binding.textWidget.setTextData(content.layout as TextLayoutData)
            }
            content.buttonVisible.value -> {
                val buttonLayoutData = content.layout as ButtonLayoutData
                // Only an explicit true for fillWidth gives MATCH_PARENT; false or null gives
                // WRAP_CONTENT, and the height is always WRAP_CONTENT.
                val layoutParams = FrameLayout.LayoutParams(
                    if (buttonLayoutData.fillWidth == true) {
                        FrameLayout.LayoutParams.MATCH_PARENT
                    } else {
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    },
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // alignEnd pins the button to the end edge, which is the right in
                    // left-to-right layouts; otherwise it sits at the start edge.
                    gravity = if (content.alignEnd) {
                        Gravity.END
                    } else {
                        Gravity.START
                    }
                }
                binding.buttonWidget.layoutParams = layoutParams
                binding.buttonWidget.bindProduct(
                    buttonLayoutData,
                    productListViewModel
                )
            }
            content.annotationVisible.value -> {
                binding.annotationWidget.setAnnotationLayoutData(content.layout as AnnotationLayoutData)
            }
            else -> {
                // With no kind visible, GONE hides the whole container and also removes it from
                // layout, so it takes no space.
                binding.contentContainer.visibility = View.GONE
            }
        }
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
