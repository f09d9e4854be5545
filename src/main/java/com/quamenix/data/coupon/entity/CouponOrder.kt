/*
 * Sort directions whose toString returns value, so DESCENDING prints as desc, not DESCENDING.
 */
package com.quamenix.data.coupon.entity


enum class CouponOrder(val value: String) {
    @ApiValue("asc")
    ASCENDING("asc"),

    @ApiValue("desc")
    DESCENDING("desc");

    override fun toString(): String {
        return value
    }
}
