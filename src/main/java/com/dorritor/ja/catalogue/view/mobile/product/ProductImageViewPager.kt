/*
 * A ViewPager whose swiping can be turned off through pagingEnabled. Its touch and hover
 * interception catch IllegalArgumentException from the base class and answer false, so the event
 * is reported as not handled instead of crashing.
 */
package com.dorritor.ja.catalogue.view.mobile.product

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class ProductImageViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * Whether swiping between pages is allowed
     */
    var pagingEnabled: Boolean = true

    // IllegalArgumentException thrown by ViewPager's event handling is ignored
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean =
            try {
                // Short-circuits, so while paging is off the base class never sees the event and
                // cannot start a drag.
                pagingEnabled && super.onInterceptTouchEvent(ev)
            } catch (e: IllegalArgumentException) {
                false
            }

    /**
     * Hover is not gated by pagingEnabled; only the exception is caught.
     */
    override fun onInterceptHoverEvent(event: MotionEvent?): Boolean =
            try {
                super.onInterceptHoverEvent(event)
            } catch (e: IllegalArgumentException) {
                false
            }

    override fun onTouchEvent(ev: MotionEvent?): Boolean =
            try {
                // When paging is off this returns false, so the touch is reported as not consumed.
                pagingEnabled && super.onTouchEvent(ev)
            } catch (e: IllegalArgumentException) {
                false
            }
}
