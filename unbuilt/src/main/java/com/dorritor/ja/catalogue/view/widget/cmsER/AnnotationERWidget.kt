/*
 * Custom ConstraintLayout that shows annotation content by handing AnnotationLayoutData to a
 * lazily created binding.
 */
package com.dorritor.ja.catalogue.view.widget.cmsER

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import hj.AnnotationLayoutData
import jo.createAnnotationBinding
import li.AnnotationERBinding

/**
 * アノテーション用
 */
class AnnotationERWidget(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    private val lazyBinding = lazy { createAnnotationBinding(context, this) }

    private val binding: AnnotationERBinding by lazyBinding

    fun setAnnotationLayoutData(data: AnnotationLayoutData?) {
        // Null data leaves the binding untouched, so earlier content stays shown and the binding
        // is not created by this call.
        data?.let { binding.data = it }
    }
}
