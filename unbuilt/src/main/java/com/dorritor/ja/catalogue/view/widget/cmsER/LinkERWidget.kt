/*
 * Binds a link layout by putting the link data on a lazily created binding, then routing its first
 * child, if any, by type to an image-plus-text, media content or media banner widget.
 * Image-plus-text and banner children also get click listeners built from the view model and the
 * link data. A child of any other type only creates an UnsupportedLayout value, which is not
 * attached to anything.
 */
package com.dorritor.ja.catalogue.view.widget.cmsER

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import cl.ProductListViewModel
import di.ProductClickListener
import dr.firstItem
import hj.ImagePlusTextLayoutData
import hj.LinkLayoutData
import hj.MediaBannerLayoutData
import hj.MediaContentData
import jo.createLinkBinding
import ks.VideoHttpClient
import li.LinkERBinding
import oi.MediaClickListener
import pm.UnsupportedLayout

/**
 * リンクレイアウト用
 */
class LinkERWidget(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    /**
     * The binding is created on first use, which here is the first bindLink call with non-null
     * data.
     */
    private val lazyBinding = lazy { createLinkBinding(context, this) }

    private val linkERBinding: LinkERBinding by lazyBinding

    /**
     * isSquare reaches only the image-plus-text path and isCompact only the media content path.
     * The other child types ignore them.
     */
    fun bindLink(
        data: LinkLayoutData?,
        productListViewModel: ProductListViewModel,
        videoOkHttpClient: VideoHttpClient,
        isSquare: Boolean,
        isCompact: Boolean
    ) {
        // Null data leaves the widget unchanged.
        data?.let {
            // The link data is stored before the child is bound, so the binding holds it even when
            // children are null or empty.
            linkERBinding.data = it
            // Only the first child is rendered. Any further children are ignored.
            it.children?.firstItem()?.let { child ->
                when (child) {
                    is ImagePlusTextLayoutData -> linkERBinding.apply {
                        imagePlusTextWidget.bindImagePlusText(child, videoOkHttpClient, isSquare)
                        // The listener receives the whole link data, not the child.
                        imagePlusTextWidget.setOnClickListener(
                            ProductClickListener(productListViewModel, 6, it)
                        )
                    }
                    is MediaContentData -> linkERBinding.mediaContentWidget.bindMediaContent(
                        child, productListViewModel, videoOkHttpClient, it.isHighlighted, isCompact
                    )
                    is MediaBannerLayoutData -> linkERBinding.apply {
                        // Unlike the image-plus-text path, the listener here is a
                        // MediaClickListener, and it also receives the link data.
                        mediaBannerWidget.bindMediaBanner(child, videoOkHttpClient)
                        mediaBannerWidget.setOnClickListener(
                            MediaClickListener(productListViewModel, 2, it)
                        )
                    }
                    else -> UnsupportedLayout()
                }
            }
        }
    }
}
