/*
 * Custom ConstraintLayout that binds image-plus-text content. It stores the data on a lazily
 * created binding, forwards the media banner and video HTTP client to the nested image/video
 * widget, then sets height-from-width aspect ratios on both child views according to isSquare.
 */
package com.dorritor.ja.catalogue.view.widget.cmsER

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import hj.ImagePlusTextLayoutData
import jo.createImagePlusTextBinding
import ks.VideoHttpClient
import li.ImagePlusTextERBinding

/**
 * イメージ＋テキストレイアウト用
 */
class ImagePlusTextERWidget(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    private val lazyBinding = lazy { createImagePlusTextBinding(context, this) }

    private val imagePlusTextErWidgetBinding: ImagePlusTextERBinding by lazyBinding

    fun bindImagePlusText(
        data: ImagePlusTextLayoutData,
        videoOkHttpClient: VideoHttpClient,
        isSquare: Boolean,
    ) {
        imagePlusTextErWidgetBinding.apply {
            this.data = data
            applyLayout()
            imageVideoWidget.bindMediaBanner(data.mediaBanner, videoOkHttpClient)
            // The "h," prefix derives height from width. With a width of 300px, "h,1:1" gives
            // 300px, "h,3:4" gives 400px and "h,4:3" gives 225px.
            linkImagePlusTextWidget.updateLayoutParams<ConstraintLayout.LayoutParams> {
                dimensionRatio = if (isSquare) "h,1:1" else "h,3:4"
            }
            imageVideoWidget.updateLayoutParams<ConstraintLayout.LayoutParams> {
                dimensionRatio = if (isSquare) "h,4:3" else "h,1:1"
            }
        }
    }
}
