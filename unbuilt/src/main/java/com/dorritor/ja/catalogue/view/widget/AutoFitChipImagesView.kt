/*
 * Lays out a row of image chips from a list of URLs, fitting as many as the width allows and
 * ending with a plus icon when some do not fit. Setting chipList clears the children and flags a
 * rebuild. The next onLayout picks small or big sizes from the measured width, adds chips one
 * after another while room for two more remains, and then may append the plus icon. Each chip is
 * chained to the one before it through view ids taken from list indexes, and edit mode shows three
 * placeholder chips.
 */
package com.dorritor.ja.catalogue.view.widget

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import com.dorritor.ph.catalogue.R
import kotlin.math.roundToInt
import util.ImageSize
import util.dp
import util.load
import util.loadResource
import util.setMargin
import util.show

class AutoFitChipImagesView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    var chipList: List<String>? = emptyList()
        set(value) {
            field = value
            removeAllViews()
            // Together with requestLayout, this makes the next onLayout rebuild the chips for the
            // new list.
            layoutPending = true
            requestLayout()
        }
    private val _chipList: List<String>
        get() = chipList ?: emptyList()
    private lateinit var requestSize: ImageSize
    private var chipSize = 0
    private var chipSpacing = 0
    private var chipImageSize = 0
    private var plusIconRes = 0
    private var measuredWidth = 0

    /**
     * Chips are built on the first layout pass after chipList is set. Later passes only let
     * RelativeLayout position the existing children.
     */
    private var layoutPending = true

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (layoutPending) {
            // Falls back to the bounds passed to onLayout when no measured width is available yet.
            measuredWidth = if (getMeasuredWidth() == 0) right - left else getMeasuredWidth()
            requestSize = if (measuredWidth < 125.dp) {
                chipSize = 10
                chipSpacing = 4
                chipImageSize = 10
                plusIconRes = R.drawable.ic_plus_small
                ImageSize.CERTONA_SMALL
            } else {
                chipSize = 16
                chipSpacing = 6
                chipImageSize = 16
                plusIconRes = R.drawable.ic_plus_big
                ImageSize.CERTONA_BIG
            }
            // Converts pixels to density-independent units so the width can be compared with chip
            // sizes, which are in dp; for example, 600 px at density 2 leaves 300.
            var availableWidth = (measuredWidth / Resources.getSystem().displayMetrics.density).toInt()
            var currentViewIndex = 0

            val entireChipSize = chipSize + chipSpacing
            // The labelled run lets return@breaking stop forEachIndexed early, the way a break
            // would.
            run breaking@{
                // Example with big chips (16 + 6 = 22 per chip) and 100 available: chips are added
                // at 100, 78 and 56, leaving 34, which is under 44; a fourth URL that is not the
                // last then gets the plus icon, and because 34 is at least 16 no chip is removed.
                _chipList.forEachIndexed { index, url ->

                    // add as many chips as possible, as long as we have space for 2
                    if (availableWidth >= entireChipSize * 2) {
                        availableWidth -= entireChipSize
                        addView(createChipImage(index, chipSize, chipSpacing, context, url))
                        // Holds the number of chips added so far, so the last chip sits at child
                        // index currentViewIndex - 1.
                        currentViewIndex = index + 1

                    } else if (index == _chipList.lastIndex) {
                        // When the first chip that does not fit is the list's last one, the loop
                        // ends without adding it or the plus icon.
                        return@breaking
                    } else {
                        // make room for the plus image
                        if (availableWidth < chipImageSize && currentViewIndex > 0) {
                            // When less than the plus icon's size remains, the last added chip, if
                            // any, is removed to make room.
                            removeViewAt(--currentViewIndex)
                        }

                        ImageView(context)
                            .apply {
                                layoutParams =
                                    RelativeLayout.LayoutParams(
                                        chipImageSize.dp.roundToInt(),
                                        chipImageSize.dp.roundToInt()
                                    )
                                        .apply {
                                            // The plus icon is aligned to the parent's end edge
                                            // rather than chained after the last chip.
                                            addRule(ALIGN_PARENT_END)
                                        }
                                scaleType = ImageView.ScaleType.CENTER_INSIDE
                                setImageDrawable(
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        plusIconRes,
                                        null
                                    )
                                )
                                show()
                            }.also {
                                addView(it)
                            }

                        return@breaking
                    }

                }

            }
            // Cleared after the build, so later layout passes only position the existing children.
            layoutPending = false
        }
    }

    private fun createChipImage(
        index: Int,
        chipSize: Int,
        chipSpacing: Int,
        context: Context,
        url: String?
    ) =
        ImageView(context).apply {
            // Ids start at 1 so that the chip at index i can anchor to the previous chip, whose id
            // is i.
            id = index + 1
            layoutParams = RelativeLayout.LayoutParams(chipSize.dp.roundToInt(), chipSize.dp.roundToInt())
                .apply {
                    if (index > 0) {
                        addRule(END_OF, index)
                    } else {
                        addRule(START_OF)
                    }
                }
            setMargin(chipSpacing.dp)

            if (isInEditMode) {
                loadResource(R.drawable.bg_back_in_stock)
            } else {
                // Outside edit mode, chips are only created in onLayout after requestSize has been
                // set; the edit-mode chips from init take the loadResource branch instead.
                load(url, requestSize, placeholderRes = R.drawable.placeholder_grey_rectangle)
            }
            setPadding(1, 1, 1, 1)
            setBackgroundResource(R.color.border_interactive_outline)
        }

    init {
        if (isInEditMode) {
            // Edit mode uses the big chip size and spacing.
            addView(createChipImage(0, 16, 6, context, ""))
            addView(createChipImage(1, 16, 6, context, ""))
            addView(createChipImage(2, 16, 6, context, ""))
        }
    }
}
