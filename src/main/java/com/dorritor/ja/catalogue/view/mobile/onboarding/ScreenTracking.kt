package com.dorritor.ja.catalogue.view.mobile.onboarding

/** A screen that reports itself to the analytics when it is shown. */
interface ScreenTracking {
    fun getScreenId(): String?
    fun getScreenClassName(): String?
    fun searchForTB(): Boolean
    fun hasNavigateWithTB(): Boolean
}
