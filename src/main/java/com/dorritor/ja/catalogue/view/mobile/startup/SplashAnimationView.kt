package com.dorritor.ja.catalogue.view.mobile.startup

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The splash's logo: fades in once it is on screen; [animator] tells when that ends. */
class SplashAnimationView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val animator: ObjectAnimator = ObjectAnimator.ofFloat(this, ALPHA, 0f, 1f).setDuration(1000)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!animator.isStarted) animator.start()
    }
}
