/*
 * Shows a media item as an image or as a video with a still placeholder, choosing by the runtime
 * type of the layout data. For video it loads the still from the video URL. It then stops at the
 * still when the URL is empty or the source is live. Otherwise it starts a VideoPlayer that
 * renders into videoView and reports back through a playback callback. The autoplay setting is
 * read once per view and decides how the still and the video view are arranged before playback
 * starts.
 */
package com.dorritor.ja.catalogue.view.widget.cmsER

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import b6.l_2
import businessmodel.ImageLayoutData
import businessmodel.LayoutData
import businessmodel.VideoLayoutData
import com.dorritor.ph.catalogue.R
import databinding.VideoImageERBinding
import helper.PlaceholderHelper
import okhttp3.OkHttpClient
import r6.e_2
import support.VideoImageBindingFactory
import support.VideoPlaybackCallback
import ui.ImageLoader
import ui.hide
import ui.invisible
import ui.show
import video.VideoPlayer
import video.VideoSettings

class VideoImageERWidget : ConstraintLayout {

    companion object {
        const val DEFAULT_STYLE = 0
    }

    /**
     * Read once when the view is constructed, so changing the setting later does not affect views
     * that already exist.
     */
    private val autoPlayEnabled = VideoSettings.isAutoPlayEnabled()

    private val bindingLazy = lazy(VideoImageBindingFactory(context, this))
    private val binding: VideoImageERBinding
        get() = bindingLazy.value

    /**
     * Loads the frame at the video URL into videoPlaceholder, with a grey rectangle while it loads
     * and the no-image drawable if the load fails.
     */
    fun loadImage(videoData: VideoLayoutData) {
        ImageLoader.with(binding.root.context)
            .apply { applyDefaultOptions(e_2().e(l_2.a).z(false)) }
            .load(videoData.url)
            .error(R.drawable.ic_noimage)
            .placeholder(R.drawable.placeholder_grey_rectangle)
            .into(binding.videoPlaceholder)
    }


    fun bindMedia(media: LayoutData?, videoOkHttpClient: OkHttpClient) {
        media ?: return
        // LayoutData types other than image and video match no branch and leave the views
        // unchanged.
        when (media) {
            is ImageLayoutData -> {
                binding.imageData = media
                binding.videoView.hide()
                binding.imageView.show()
            }
            is VideoLayoutData -> {
                with(binding) {
                    videoData = media
                    imageView.hide()
                    videoView.show()
                    // The still is requested for every video, including those that stop at the
                    // early return below.
                    loadImage(media)
                }
                val url = media.url

                // For an empty URL or a live source, only the still is shown and no player is
                // created.
                if (url.isEmpty() || media.source.isLive) {
                    binding.videoPlaceholder.show()
                    binding.videoView.hide()
                    return
                }

                // The URL is already known to be non-empty, so autoPlayEnabled alone picks the
                // branch: with autoplay, the video view is shown and PlaceholderHelper arranges
                // the two views; without it, showVideo shows the still, makes the video view
                // invisible and loads the image again.
                if (url.isNotEmpty() && autoPlayEnabled) {
                    binding.videoPlaceholder.hide()
                    binding.videoView.show()
                    showPlaceholder()
                } else
                    showVideo(media)

                // Playback starts in both branches, with replay and callback propagation fixed to
                // true; the callback gets this widget and the media data.
                VideoPlayer(context, videoOkHttpClient).play(
                    binding.videoView,
                    url,
                    media.source,
                    media.muted,
                    mediaCanReplay = true,
                    VideoPlaybackCallback(this, media),
                    propagateCallbacks = true,
                )
            }
        }
    }

    fun showVideo(videoData: VideoLayoutData) {
        binding.videoPlaceholder.show()
        binding.videoView.invisible()
        loadImage(videoData)
    }

    fun showPlaceholder() {
        // The switch between the still and the video view is left to PlaceholderHelper.
        PlaceholderHelper.showPlaceholder(binding.videoPlaceholder, binding.videoView)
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
