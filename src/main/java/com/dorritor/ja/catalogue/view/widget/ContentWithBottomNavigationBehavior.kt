package com.dorritor.ja.catalogue.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import navigation.ScrollingLayoutMarker

/**
 * Needed to update layout as a dependent overlay
 * ( the view with given behaviour receives onDependentViewChanged when the dependent view changes )
 */
class ContentWithBottomNavigationBehavior(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<ViewGroup>(context, attrs) {

    /**
     * Caches the last visible bottom so a relayout is requested only when it actually changes.
     */
    private var lastDependencyBottom = 0f

    override fun layoutDependsOn(parent: CoordinatorLayout, child: ViewGroup, dependency: View) =
        dependency is LinearLayout

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: ViewGroup,
        dependency: View
    ): Boolean =
        if (dependency is LinearLayout) {
            // Visible extent of the dependency. A dependency translated down by its full height
            // gives 0.
            val dependencyBottom = dependency.height - dependency.translationY
            if (lastDependencyBottom != dependencyBottom) {
                child.requestLayout()
                lastDependencyBottom = dependencyBottom
            }
            true
        } else {
            false
        }

    /**
     * Anchors the child view to the first scrolling layout dependency; grabs the height of the dependency's
     * first child and measures the given child according to this value
     *
     * @param parent Coordinator layout presenting child, dependency and other controls (eg: Header)
     * @param child The child this behaviour is attached to
     * @param parentWidthMeasureSpec Width MeasureSpec measured by the coordinator for the current child
     * @param widthUsed Width already consumed by other views on the coordinator
     * @param parentHeightMeasureSpec Height MeasureSpec measured by the coordinator for the current child
     * @param heightUsed Height already consumed by other views on the coordinator
     */
    override fun onMeasureChild(
        parent: CoordinatorLayout,
        child: ViewGroup,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ): Boolean {
        // Only a LinearLayout dependency with a direct ScrollingLayoutMarker child drives
        // measuring. Returning false lets the coordinator measure the child itself.
        val scrollableController = parent.getDependencies(child)
            .find { it is LinearLayout && it.scrollingLayoutMarkerExists() } as? LinearLayout

        return if (scrollableController == null) {
            false
        } else {
            val actualHeight =
                MeasureSpec.getSize(parentHeightMeasureSpec).let { if (it == 0) parent.height else it }

            // The full dependency height is subtracted only while it is untranslated. Any
            // translation removes the subtraction.
            val scrollableBottomMargin = if (scrollableController.translationY == 0f) {
                scrollableController.height
            } else {
                0
            }

            // With a height of 1000, an untranslated 200 dependency and a 56 first child, this
            // gives 1000 - 200 + 56 = 856. Once translated it gives 1056.
            parent.onMeasureChild(
                child,
                parentWidthMeasureSpec,
                widthUsed,
                MeasureSpec.makeMeasureSpec(
                    actualHeight - scrollableBottomMargin + (scrollableController.getChildAt(0)?.height
                        ?: 0),
                    MeasureSpec.EXACTLY
                ),
                heightUsed
            )
            // True tells the coordinator the child is already measured.
            true
        }

    }

    // True when one of the direct children is a scrolling layout marker
    private fun LinearLayout.scrollingLayoutMarkerExists(): Boolean {
        for (index in 0 until childCount) {
            if (getChildAt(index) is ScrollingLayoutMarker) {
                return true
            }
        }
        return false
    }

}
