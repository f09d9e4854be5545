package com.dorritor.ja.catalogue.view.mobile.product

import android.view.View

/** Moves the bottom bar out of sight below the screen and back; it does not come back while the keyboard is shown. */
class BottomBarHelper(private val bar: View) {
    var isKeyboardShown = false

    fun hide() {
        bar.translationY = bar.height.toFloat()
    }

    fun show() {
        if (!isKeyboardShown) bar.translationY = 0f
    }
}
