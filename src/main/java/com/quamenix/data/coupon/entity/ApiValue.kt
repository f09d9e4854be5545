package com.quamenix.data.coupon.entity

/** The value the API uses for an enum constant. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiValue(val value: String)
