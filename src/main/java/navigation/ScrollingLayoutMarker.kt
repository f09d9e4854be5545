package navigation

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Marks the bottom bar whose height ContentWithBottomNavigationBehavior takes off the content above it.
 */
class ScrollingLayoutMarker(context: Context, attrs: AttributeSet?) : View(context, attrs)
