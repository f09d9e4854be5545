/*
 * A vertical, centred layout that inflates a barcode binding into itself and passes a coupon id
 * and a name to it through setters. The image height is fixed at one fifth of the width dimension,
 * so a width of 500 px gives a height of 100 px.
 */
package com.dorritor.ja.catalogue.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dorritor.ph.catalogue.R
import databinding.ViewBarcodeBinding

class BarcodeView
constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val binding: ViewBarcodeBinding =
        ViewBarcodeBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER

        val w = resources.getDimensionPixelSize(R.dimen.barcode_image_width)
        binding.imageWidth = w
        binding.imageHeight = (w * 0.2).toInt()
    }

    fun setCouponId(couponId: String) {
        binding.couponId = couponId
    }

    fun setName(name: String) {
        binding.name = name
    }
}
