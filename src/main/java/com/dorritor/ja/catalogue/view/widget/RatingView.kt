/*
 * Inflates the rating layout into this view and offers static setters that look up children by id:
 * one snaps the star bar to half steps, one shows a single numeric score and hides the bar, and
 * one shows a count in parentheses capped at 999+.
 */
package com.dorritor.ja.catalogue.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.dorritor.ph.catalogue.R

class RatingView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs, 0) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_rating_stars, this, true)
    }

    companion object {
        @JvmStatic
        fun setRating(view: RatingView, rating: Float) {
            val ratingBar = view.findViewById<RatingBar>(R.id.ratingBar)
            // Rounds down to the nearest half star: 3.7 has fraction 0.7 and shows 3.5, while 3.4
            // shows 3.0.
            val fraction = rating % 1
            if (fraction >= .5f) {
                ratingBar.rating = rating.toInt() + .5f
            } else {
                ratingBar.rating = rating.toInt().toFloat()
            }
        }


        @JvmStatic
        fun setReviewText(view: RatingView, reviewText: Float) {
            val singleStarReview = view.findViewById<TextView>(R.id.singleStarReview)
            val ratingBar = view.findViewById<RatingBar>(R.id.ratingBar)
            when (reviewText) {
                // Zero is written as "0" because 0f.toString() gives "0.0"; other values keep the
                // float form, so 4.5 gives "4.5".
                0f -> singleStarReview.text = "0"
                else -> singleStarReview.text = reviewText.toString()
            }
            // The bar is hidden on every call, so this text replaces any star rating set on the
            // same view.
            ratingBar.visibility = View.GONE
        }


        @JvmStatic
        fun setRatingsCount(view: RatingView, ratingsCount: String) {
            when {
                ratingsCount.contains("+") -> {
                    view.findViewById<TextView>(R.id.ratingsCountText).text = "(999+)"
                }
                else -> {
                    // Text that does not parse as an integer, such as "abc", leaves the label
                    // unchanged; "1200" shows (999+) and "42" shows (42).
                    val count = ratingsCount.toIntOrNull()
                    if (count != null) {
                        when {
                            count > 999 -> {
                                view.findViewById<TextView>(R.id.ratingsCountText).text =
                                    "(999+)"
                            }
                            else -> {
                                view.findViewById<TextView>(R.id.ratingsCountText).text =
                                    "($ratingsCount)"
                            }
                        }
                    }
                }
            }
        }
    }
}
