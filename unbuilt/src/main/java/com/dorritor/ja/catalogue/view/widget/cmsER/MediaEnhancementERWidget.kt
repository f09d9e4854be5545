/*
 * Lays out one media item with up to four corner overlays. bindContent sets the media content and
 * the view model on the binding and passes the media and HTTP client to the video/image child. It
 * then attaches a click listener for the given destination and binds each visible corner
 * enhancement to its corner widget. Corners whose enhancement is null or not visible are skipped,
 * so they keep whatever their layout already shows.
 */
package com.dorritor.ja.catalogue.view.widget.cmsER

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import businessmodel.ClickDestination
import businessmodel.MediaContentData
import databinding.MediaEnhancementERBinding
import listener.DestinationClickListener
import okhttp3.OkHttpClient
import productlist.ProductListState
import productlist.ProductListViewModel
import support.MediaEnhancementERBindingFactory

class MediaEnhancementERWidget : ConstraintLayout {
    companion object {
        /**
         * Passed as the defStyleAttr argument; zero means no default style attribute is looked up.
         */
        const val DEFAULT_STYLE = 0
    }

    private val bindingLazy = lazy(MediaEnhancementERBindingFactory(context, this))
    private val viewBinding: MediaEnhancementERBinding
        get() = bindingLazy.value

    fun bindContent(
        mediaContent: MediaContentData,
        productListViewModel: ProductListViewModel,
        videoOkHttpClient: OkHttpClient,
        destination: ClickDestination,
        isPlayback: Boolean,
    ) {
        viewBinding.apply {
            this.mediaContent = mediaContent
            // The binding variable expects ProductListState, so the passed view model must
            // implement it or this cast throws.
            this.productListViewModel = productListViewModel as ProductListState
            videoWidget.apply {
                bindMedia(mediaContent.content, videoOkHttpClient)
                // Qualified with viewBinding because inside videoWidget.apply the receiver is the
                // video widget, not the binding.
                viewBinding.isPlayback = isPlayback
                // Attached to the media view only, so only taps on that area reach the listener,
                // which receives the view model, the constant 4 and the destination.
                setOnClickListener(DestinationClickListener(productListViewModel, 4, destination))

                // Each check treats a null corner the same as a hidden one, and the smart cast
                // lets the non-null enhancement be passed on.
                with(mediaContent) {
                    if (topLeftEnhancement?.isVisible == true) {
                        viewBinding.topLeftWidget.bindContent(topLeftEnhancement, productListViewModel)
                    }
                    if (topRightEnhancement?.isVisible == true) {
                        viewBinding.topRightWidget.bindContent(topRightEnhancement, productListViewModel)
                    }
                    if (bottomLeftEnhancement?.isVisible == true) {
                        viewBinding.bottomLeftWidget.bindContent(bottomLeftEnhancement, productListViewModel)
                    }
                    if (bottomRightEnhancement?.isVisible == true) {
                        viewBinding.bottomRightWidget.bindContent(bottomRightEnhancement, productListViewModel)
                    }
                }
            }
        }
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
    ) : super(
        context,
        attributeSet,
        DEFAULT_STYLE
    )
}
