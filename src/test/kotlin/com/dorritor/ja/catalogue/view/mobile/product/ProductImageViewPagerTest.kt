/*
 * Checks ProductImageViewPager's touch rules by feeding it synthetic MotionEvents. The pager is
 * laid out at 300 by 300 in a plain Activity, with three empty pages. One test expects that
 * turning pagingEnabled off stops the pager from both intercepting and consuming touches. The
 * other makes a page listener throw IllegalArgumentException during a drag and expects both touch
 * methods to return false instead of letting it escape.
 */
package com.dorritor.ja.catalogue.view.mobile.product

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductImageViewPagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val pager = ProductImageViewPager(activity, Robolectric.buildAttributeSet().build()).apply {
        adapter = object : PagerAdapter() {
            override fun getCount() = 3
            // The pages are the views themselves, so identity is enough to match them.
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                View(container.context).also { container.addView(it) }
        }
        activity.setContentView(this, ViewGroup.LayoutParams(300, 300))
        // An exact measure and layout give the pager a real width, so horizontal moves scroll it
        // and report page offsets.
        measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        layout(0, 0, 300, 300)
    }

    private fun event(action: Int, x: Float = 150f): MotionEvent {
        val now = SystemClock.uptimeMillis()
        // Every event sits at y 150 with equal down and event times; only the action and x vary.
        return MotionEvent.obtain(now, now, action, x, 150f, 0)
    }

    @Test
    fun pagingOffLeavesEveryTouchToTheChildren() {
        // With paging on, a down is consumed.
        assertTrue(pager.onTouchEvent(event(MotionEvent.ACTION_DOWN)))
        pager.pagingEnabled = false
        assertFalse(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN)))
        assertFalse(pager.onTouchEvent(event(MotionEvent.ACTION_DOWN)))
    }

    @Test
    fun illegalArgumentErrorsWhileDraggingAreSwallowed() {
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
                // Throws as soon as a drag has moved the page by at least one pixel.
                if (offsetPixels > 0) throw IllegalArgumentException("pointerIndex out of range")
            }
        })
        pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN))
        // A move from x 150 to 60 during interception must return false rather than let the
        // exception out.
        assertFalse(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, x = 60f)))
        pager.onTouchEvent(event(MotionEvent.ACTION_DOWN))
        assertFalse(pager.onTouchEvent(event(MotionEvent.ACTION_MOVE, x = 20f)))
    }
}
