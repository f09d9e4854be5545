/*
 * Checks widget rules without a full screen: RatingView's star rounding, capped count and
 * single-number review, FavoriteCheckBox's response to setBffVersion2, and the heights
 * ContentWithBottomNavigationBehavior gives content above a bottom bar. Each widget is built with
 * an empty Robolectric attribute set, and the static setters are called as bindings would call
 * them.
 */
package com.dorritor.ja.catalogue.view.widget

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dorritor.ph.catalogue.R
import navigation.ScrollingLayoutMarker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WidgetRulesTest {
    private val context = RuntimeEnvironment.getApplication()
    private val attrs = Robolectric.buildAttributeSet().build()

    @Test
    fun ratingRoundsDownToTheHalfStar() {
        val view = RatingView(context, attrs)
        val bar = view.findViewById<RatingBar>(R.id.ratingBar)
        // Ratings are floored to the nearest half: 3.7 becomes 3.5 and 3.4 becomes 3.
        RatingView.setRating(view, 3.7f)
        assertEquals(3.5f, bar.rating)
        RatingView.setRating(view, 3.4f)
        assertEquals(3f, bar.rating)
    }

    @Test
    fun ratingsCountIsCappedAt999() {
        val view = RatingView(context, attrs)
        val count = view.findViewById<TextView>(R.id.ratingsCountText)
        RatingView.setRatingsCount(view, "12")
        assertEquals("(12)", count.text.toString())
        // Text that is not a number leaves the previous count showing.
        RatingView.setRatingsCount(view, "not a number")
        assertEquals("(12)", count.text.toString())
        RatingView.setRatingsCount(view, "1000")
        assertEquals("(999+)", count.text.toString())
        RatingView.setRatingsCount(view, "12")
        // "5+" after "12" is expected to show the capped text, not keep "(12)".
        RatingView.setRatingsCount(view, "5+")
        assertEquals("(999+)", count.text.toString())
    }

    @Test
    fun reviewTextShowsOneNumberAndHidesTheStars() {
        val view = RatingView(context, attrs)
        // A review value shows as plain text, "0" for 0 and "4.5" for 4.5, and the star bar is
        // hidden.
        RatingView.setReviewText(view, 0f)
        assertEquals("0", view.findViewById<TextView>(R.id.singleStarReview).text.toString())
        assertEquals(View.GONE, view.findViewById<RatingBar>(R.id.ratingBar).visibility)
        RatingView.setReviewText(view, 4.5f)
        assertEquals("4.5", view.findViewById<TextView>(R.id.singleStarReview).text.toString())
    }

    @Test
    fun bffVersion2CheckBoxIsNeverChecked() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val plain = FavoriteCheckBox(activity, attrs)
        plain.isChecked = true
        assertTrue(plain.isChecked)
        // The plain box still reports clickable after isClickable is set to false.
        plain.isClickable = false
        assertTrue(plain.isClickable)

        val bff = FavoriteCheckBox(activity, attrs)
        FavoriteCheckBox.setBffVersion2(bff, true)
        bff.isChecked = true
        // With the flag set, checking is refused, but clearing the flag shows the earlier request
        // as checked.
        assertFalse(bff.isChecked)
        FavoriteCheckBox.setBffVersion2(bff, false)
        assertTrue(bff.isChecked)
        FavoriteCheckBox.setBffVersion2(bff, true)
        // Once the box is in a window, clearing the flag no longer brings back the checked state.
        activity.setContentView(bff)
        FavoriteCheckBox.setBffVersion2(bff, false)
        assertFalse(bff.isChecked)
    }

    @Test
    fun contentIsMeasuredAboveTheBottomBarUntilTheBarIsTranslated() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = CoordinatorLayout(activity)
        val content = FrameLayout(activity)
        parent.addView(content, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            behavior = ContentWithBottomNavigationBehavior(activity, attrs)
        })
        val bar = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        bar.addView(View(activity), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 56))
        // The bar is 56 + 144 = 200 tall, the lower 144 being the ScrollingLayoutMarker.
        bar.addView(ScrollingLayoutMarker(activity, null), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 144))
        parent.addView(bar, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        activity.setContentView(parent)

        fun layout(): Int {
            // The content's height is read after the second pass, once the bar has been laid out.
            repeat(2) {
                parent.requestLayout()
                parent.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
                parent.layout(0, 0, 500, 1000)
            }
            return content.measuredHeight
        }
        // Content is 1000 - 200 + 56 = 856, that is the parent's height less the marker's 144
        // only.
        assertEquals(1000 - 200 + 56, layout())
        bar.translationY = 100f
        // After the bar moves down by 100, the content grows to 1000 + 56 = 1056, taller than the
        // parent.
        assertEquals(1000 + 56, layout())
        bar.removeViewAt(1)
        // Without the marker, the content fills exactly the parent's 1000.
        assertEquals(1000, layout())
    }
}
