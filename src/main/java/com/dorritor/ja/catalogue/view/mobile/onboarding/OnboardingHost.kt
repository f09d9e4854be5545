package com.dorritor.ja.catalogue.view.mobile.onboarding

/** A screen that shows the onboarding pages: how it lets the user move and what its toolbar says. */
interface OnboardingHost {
    fun isBackNavigationDisabled(): Boolean
    fun isSwipeEnabled(): Boolean
    fun getSubtitle(): String?
    fun getToolbarSubtitle(): String?
}

/** Type of NewOnboardingActivity's analytics tracker, which nothing sets. */
interface AnalyticsTracker

/** Type of OnboardingActivity's configuration, which nothing sets. */
interface Configuration
