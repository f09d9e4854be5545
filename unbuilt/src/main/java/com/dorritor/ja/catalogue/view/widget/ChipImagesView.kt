/*
 * Shows up to eight preset image chips from an inflated layout, filled from a list of URLs by a
 * data binding adapter with three attributes. The constructor reads a chip count and a chip size
 * from styled attributes. The adapter may override the count, sizes every chip, loads images into
 * the leading slots, and turns the second-to-last slot into a plus icon when the list has at least
 * as many URLs as the count. All other slots are hidden.
 */
package com.dorritor.ja.catalogue.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.BindingAdapter
import com.google.android.material.imageview.ShapeableImageView
import com.dorritor.ph.catalogue.R
import util.ImageSize
import util.hide
import util.load
import util.show

class ChipImagesView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var chipCount = 0
    private val chipSize: Int

    init {
        LayoutInflater.from(context).inflate(R.layout.view_chip_images, this, true)
        val arr = context.obtainStyledAttributes(attrs, R.styleable.ChipImagesView, 0, 0)
        // A value of 0 leaves no limit, so the adapter covers all eight slots.
        chipCount = arr.getInteger(2, 0)
        chipSize =
            arr.getDimension(
                0,
                resources.getDimension(R.dimen.size_chip_image)
            ).toInt()
        arr.recycle()
    }

    companion object {
        @BindingAdapter(value = ["bindChips", "bindSecondChipPlus", "colorChipsCount"])
        @JvmStatic
        fun setColorChip(
            view: ChipImagesView,
            colorChips: List<String>,
            bindSecondChipPlus: Boolean?,
            colorChipsCount: Int?
        ) {
            val hasSecondChipPlus = bindSecondChipPlus ?: false
            colorChipsCount?.also {
                view.chipCount = it
            }

            val chipViews = listOf(
                view.findViewById<ShapeableImageView>(R.id.chip_image1),
                view.findViewById<ShapeableImageView>(R.id.chip_image2),
                view.findViewById<ShapeableImageView>(R.id.chip_image3),
                view.findViewById<ShapeableImageView>(R.id.chip_image4),
                view.findViewById<ShapeableImageView>(R.id.chip_image5),
                view.findViewById<ShapeableImageView>(R.id.chip_image6),
                view.findViewById<ShapeableImageView>(R.id.chip_image7),
                view.findViewById<ShapeableImageView>(R.id.chip_image8)
            )
            // Example: with a count of 5 and 6 URLs, slots 0 to 3 get images, slot 6 gets the
            // plus, and slots 4, 5 and 7 are hidden. With no count and 3 URLs, slots 0 to 2 get
            // images and the rest are hidden.
            val chipsToCover = when {
                view.chipCount > 0 -> view.chipCount
                else -> chipViews.size
            }
            chipViews.mapIndexed { index, chipButton ->
                val layoutParams = chipButton.layoutParams
                layoutParams.width = view.chipSize
                layoutParams.height = view.chipSize

                // The plus always takes slot 6, the second-to-last slot, not the slot right after
                // the last image, and it is given the smaller chip dimension.
                if (colorChips.size >= chipsToCover && index == chipViews.size - 2) {
                    chipButton.show()
                    chipButton.strokeWidth = 0f
                    chipButton.setPadding(0, 0, 0, 0)
                    chipButton.setImageResource(R.drawable.ic_plus_small)
                    val layoutParams = chipButton.layoutParams
                    layoutParams.width =
                        chipButton.resources.getDimension(R.dimen.size_chip_image_small)
                            .toInt()
                    layoutParams.height =
                        chipButton.resources.getDimension(R.dimen.size_chip_image_small)
                            .toInt()
                } else if (colorChips.size > index && index < chipsToCover - 1) {
                    chipButton.show()
                    // Glide caching follows bindSecondChipPlus, which is false when that attribute
                    // is not bound.
                    chipButton.load(
                        colorChips[index],
                        ImageSize.PRODUCT_LIST_CHIP,
                        placeholderRes = R.drawable.placeholder_grey_rectangle,
                        enableGlideCaching = hasSecondChipPlus
                    )
                } else if (index >= chipsToCover - 2) {
                    chipButton.hide()
                } else {
                    chipButton.hide()
                }
            }

        }
    }
}
