/*
 * A vertical layout manager whose vertical scrolling can be switched off at runtime.
 */
package com.quamenix.uqpay.screens.cardlist

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class CustomLinearLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false) {
    var scrollEnabled = true
    /**
     * While scrollEnabled is false this returns false, so the list will not scroll vertically
     * whatever its content.
     */
    override fun canScrollVertically(): Boolean {
        return scrollEnabled && super.canScrollVertically()
    }
}
