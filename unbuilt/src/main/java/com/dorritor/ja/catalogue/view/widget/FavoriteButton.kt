/*
 * A Lottie animation used as a favourite toggle that rests on either its first frame or its last
 * frame. Changing the favorite flag, changing the enabled state or setting a composition each
 * calls updateFrame. updateFrame shows the last frame only when the button is both enabled and
 * favourite. setOnAnimationFinished plays the animation, registering a listener for the callback
 * when one is given, or marking the button as favourite when none is given. Styled attributes
 * supply the initial favorite flag and whether the touch area is enlarged on attach.
 */
package com.dorritor.ja.catalogue.view.widget

import android.content.Context
import android.util.AttributeSet
import animation.CompositionListener
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.dorritor.ph.catalogue.R
import util.dpToPx
import util.expandTouchArea

class FavoriteButton
constructor(
    context: Context,
    attrs: AttributeSet?
) : LottieAnimationView(context, attrs, 0) {

    var favorite: Boolean = false
        set(value) {
            field = value
            updateFrame()
        }

    private var enabledState: Boolean = true

    private var animateOnAttach = false

    companion object {
        private const val INITIAL_FRAME = 0
    }

    init {
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.FavoriteButton, 0, 0
        ).apply {
            try {
                favorite = getBoolean(1, false)
                animateOnAttach =
                    getBoolean(0, false)
                recycle()
            } catch (e: Exception) {
            }
        }
    }

    fun setOnAnimationFinished(
        onAnimationFinished: (() -> Unit)?
    ) {
        onAnimationFinished?.apply {
            addAnimatorListener(CompositionListener(this@FavoriteButton, this))
        }
        if (onAnimationFinished == null) {
            favorite = true
        }

        playAnimation()
    }

    fun updateFrame() {
        when {
            // A disabled button shows the first frame whatever the favorite flag is.
            !enabledState -> setFrame(INITIAL_FRAME)
            favorite -> setFrame(maxFrame.toInt())
            else -> setFrame(INITIAL_FRAME)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        this.enabledState = enabled
        updateFrame()
    }

    override fun setComposition(composition: LottieComposition) {
        super.setComposition(composition)
        updateFrame()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (animateOnAttach) {
            // Enlarges the touch area by 16 dp, converted to pixels, only when the attribute at
            // index 0 was set.
            expandTouchArea(dpToPx(16))
        }
    }

}
