package com.quamenix.uqpay.screens.cardlist

import androidx.recyclerview.widget.LinearLayoutManager

class CustomLinearLayoutManager : LinearLayoutManager(VERTICAL) {
    var scrollEnabled = true
    override fun p(): Boolean {
        return scrollEnabled && super.p()
    }
}
