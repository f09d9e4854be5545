/*
 * Custom ConstraintLayout that renders a media banner from its first item, then adds a
 * variant-specific overlay layout. Binding first loads the item's image or video thumbnail. It
 * then either keeps the still image visible or creates a muted VideoPlayer, whose listener swaps
 * between image and video as playback becomes ready, ends or fails. The playableVideoEnabled flag
 * decides whether a video without a thumbnail is revealed at once, and videoPlayer holds the
 * latest player. A finished video writes completed into the item's state, so binding the same data
 * again shows the image instead of replaying.
 */
package com.dorritor.ja.catalogue.view.widget.cmsER

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.quamenix.data.navigation.entity.CmsContentVariantType
import com.dorritor.ja.catalogue.util.player.VideoAutoPlayException
import com.dorritor.ph.catalogue.R
import dm.VideoHelper
import dr.firstItem
import dr.itemAt
import gm.PlayerConfig
import gm.VideoPlayer
import hj.ImageLayoutData
import hj.MediaBannerLayoutData
import hj.PriceAlignment
import hj.VideoLayoutData
import ht.VideoLogger
import jo.createMediaBannerBinding
import ks.VideoHttpClient
import li.LayoutPlpMediaBannerErDefaultBinding
import li.LayoutPlpMediaBannerErSubcategoryBinding
import li.LayoutPlpMediaBannerErWithPriceBinding
import li.MediaBannerERBinding
import oi.ImageLoader
import oi.ViewUtils

/**
 * TODO: Not supporting multi items (slideshow).
 */
class MediaBannerERWidget(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    private val lazyViewBinding = lazy { createMediaBannerBinding(context, this) }

    private val viewBinding: MediaBannerERBinding by lazyViewBinding

    /**
     * Read from PlayerConfig once at construction; afterwards only setNetworkState changes it.
     */
    private var playableVideoEnabled = PlayerConfig.isEnabled()

    /**
     * Stays null until an unfinished video item is bound; each such bind replaces it with a new
     * player.
     */
    private var videoPlayer: VideoPlayer? = null

    /**
     * Only asks the current player, if any, to refresh through updatePlayback; it does nothing
     * before a video has been bound.
     */
    private fun setPlayableVideo(playableVideoEnabled: Boolean) {
        videoPlayer?.updatePlayback()
    }

    private fun setNetworkState(playableVideoEnabled: Boolean) {
        // The flag is stored first, so later binds use the new value when deciding whether to
        // reveal a video straight away.
        this.playableVideoEnabled = playableVideoEnabled
        setPlayableVideo(playableVideoEnabled)
    }

    /**
     * Calling again with new data resets the item views, may create another player and rebuilds
     * the overlay from scratch.
     */
    fun bindMediaBanner(
        data: MediaBannerLayoutData,
        videoOkHttpClient: VideoHttpClient
    ) {
        viewBinding.data = data

        // Loaded up front for every item type, so the image view has content even when the video
        // path later hides it.
        loadThumbnail(viewBinding, data)
        // Only the first item is used. When firstItem yields nothing, no player is created, but
        // the overlay below is still built.
        data.items?.firstItem()?.let { item ->
            viewBinding.apply {
                reset()
                val video = item as? VideoLayoutData
                // Image and video items both carry a caption. Any other type, or a missing
                // caption, sets an empty caption.
                val caption = (item as? ImageLayoutData)?.caption ?: video?.caption
                setCaption(caption.orEmpty())
                val showImage: Boolean = when (item) {
                    is ImageLayoutData -> true
                    is VideoLayoutData -> item.state.completed // a completed video falls back to its image
                    else -> false
                }
                if (showImage) {
                    ViewUtils.show(imageView)
                    ViewUtils.collapse(videoView)
                    // return@let exits only the item block, so the overlay below is still built
                    // for image items and completed videos.
                    return@let
                }
                val videoItem = item as VideoLayoutData
                // With no thumbnail and playback enabled, the video view is revealed at once.
                // Otherwise the thumbnail stays up, and the video view is hidden until the player
                // reports STATE_READY.
                if (videoItem.thumbnailUrl.isEmpty() && playableVideoEnabled) {
                    VideoHelper.startVideo(imageView, videoView)
                } else {
                    ViewUtils.show(imageView)
                    ViewUtils.hide(videoView)
                    loadThumbnail(this, data)
                }

                // create player
                videoPlayer = VideoPlayer(context, videoOkHttpClient)
                // loop = false lets playback reach STATE_ENDED, which the listener uses to restore
                // the thumbnail and mark the video completed.
                videoPlayer?.playVideo(
                    videoView = videoView,
                    videoUrl = videoItem.videoUrl,
                    state = videoItem.state,
                    autoPlay = videoItem.autoPlay,
                    loop = false,
                    listener = object : Player.Listener {
                        override fun onPlaybackStateChanged(playbackState: Int) {
                            if (playbackState == Player.STATE_READY) {
                                VideoHelper.startVideo(imageView, videoView)
                            }

                            // On end, the banner returns to the thumbnail. Setting completed to
                            // true on the item's state makes later binds take the still-image
                            // path.
                            if (playbackState == Player.STATE_ENDED) {
                                ViewUtils.show(imageView)
                                ViewUtils.hide(videoView)
                                loadThumbnail(this@apply, data)
                                videoItem.state.completed = true
                            }
                        }

                        override fun onPlayerError(error: PlaybackException) {
                            // Errors caused by VideoAutoPlayException leave the views as they are;
                            // any other error falls back to the thumbnail.
                            if (error.cause is VideoAutoPlayException) return
                            ViewUtils.show(imageView)
                            ViewUtils.hide(videoView)
                            loadThumbnail(this@apply, data)
                        }
                    },
                    mute = true
                )
                VideoLogger.log("create VideoPlayer")
            }
        }

        viewBinding.apply {
            // Cleared first so repeated binds do not stack one overlay on top of another.
            container.removeAllViews()
            when (data.variantType) {
                // Each branch inflates its layout straight into container and gives it the data
                // and the navigation bar height, which the getter recomputes on every read.
                CmsContentVariantType.SUB_CATEGORY -> LayoutPlpMediaBannerErSubcategoryBinding.inflate(
                    LayoutInflater.from(container.context), container, true
                ).apply {
                    this.data = data
                    this.navigationBarHeight = dynamicNavigationBarHeight
                }

                // Both price variants share the same overlay layout.
                CmsContentVariantType.WITH_DUAL_PRICE_ORIGINAL,
                CmsContentVariantType.WITH_PRICE -> LayoutPlpMediaBannerErWithPriceBinding.inflate(
                    LayoutInflater.from(container.context), container, true
                ).apply {
                    this.data = data
                    // Texts start empty so a missing label shows blank; firstValue and secondValue
                    // are only assigned when a label exists.
                    this.firstText = ""
                    this.secondText = ""
                    // The overlay gets a price string formatted by ImageLoader.formatPrice, while
                    // priceView separately receives the raw price and originalPrice.
                    this.price = ImageLoader.formatPrice(data.price)
                    this.navigationBarHeight = dynamicNavigationBarHeight

                    this.priceView.setPriceWithStrike(data.price, data.originalPrice)
                    // Only PriceAlignment.RIGHT calls applyConstraints; other alignments keep the
                    // layout's own constraints.
                    if (data.priceAlignment == PriceAlignment.RIGHT) {
                        this.priceView.applyConstraints()
                    }

                    // Labels are read by position: with a one-element list only the first text and
                    // value are filled, and the second text stays empty.
                    data.labels?.let { itemAt(0, it) }?.let { label ->
                        this.firstText = label.text
                        this.firstValue = label.value
                    }

                    data.labels?.let { itemAt(1, it) }?.let { label ->
                        this.secondText = label.text
                        this.secondValue = label.value
                    }
                }
                CmsContentVariantType.DEFAULT -> LayoutPlpMediaBannerErDefaultBinding.inflate(
                    LayoutInflater.from(container.context), container, true
                ).apply {
                    this.data = data
                    this.firstText = ""
                    this.secondText = ""
                    this.navigationBarHeight = dynamicNavigationBarHeight

                    // Same positional label handling as the price layout, without any price
                    // fields.
                    data.labels?.let { itemAt(0, it) }?.let { label ->
                        this.firstText = label.text
                        this.firstValue = label.value
                    }

                    data.labels?.let { itemAt(1, it) }?.let { label ->
                        this.secondText = label.text
                        this.secondValue = label.value
                    }
                }
                else -> Unit
            }
        }
    }

    companion object {
        /**
         * Kept in the companion, so it takes the binding explicitly; the player listener passes
         * this@apply. The URL is the first item's imageUrl or thumbnailUrl, or an empty string for
         * other types or when there is no item.
         */
        private fun loadThumbnail(binding: MediaBannerERBinding, data: MediaBannerLayoutData) {
            val imageUrl = data.items?.firstItem()?.let { item ->
                when (item) {
                    is ImageLayoutData -> item.imageUrl
                    is VideoLayoutData -> item.thumbnailUrl
                    else -> ""
                }
            }.orEmpty()
            val requestOptions: RequestOptions =
                RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(false)
            ImageLoader.with(binding.root.context)
                .applyDefaultRequestOptions(requestOptions)
                .load(imageUrl)
                .error(R.drawable.ic_noimage)
                .placeholder(R.drawable.placeholder_grey_rectangle)
                .into(binding.imageView)
        }
    }

    /**
     * Recomputed on each access. It returns the navigation_bar_height dimension only when the
     * display's real height differs from its usable height. For example, real 2400px against
     * usable 2274px gives the dimension, while equal heights give 0.
     */
    private val dynamicNavigationBarHeight: Int
        get() {
            // getIdentifier returns 0 when no such system dimension exists, and that case returns
            // 0 below.
            val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            return if (resourceId > 0) {
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                val display = windowManager?.defaultDisplay
                val realSize = Point()
                val screenSize = Point()
                // Without a WindowManager, both points stay at 0,0, so the heights match and the
                // result is 0.
                display?.getSize(screenSize)
                display?.getRealSize(realSize)
                if (realSize.y != screenSize.y) {
                    context.resources.getDimensionPixelSize(resourceId)
                } else {
                    0
                }
            } else {
                0
            }
        }
}
