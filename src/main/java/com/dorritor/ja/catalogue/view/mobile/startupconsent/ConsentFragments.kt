package com.dorritor.ja.catalogue.view.mobile.startupconsent

import base.ScreenFragment
import com.dorritor.ph.catalogue.R
import navigation.FragNavHost
import preferences.CommonPreferences

/** The first consent: agreeing records it and moves on to the second. */
class FirstConsentFragment : ScreenFragment(R.string.title_first_consent, R.string.text_first_consent, R.string.agree) {
    override fun onAction() {
        CommonPreferences(requireActivity().application).setConsentAgreed("first_consent")
        (requireActivity() as FragNavHost).fragNavController.switchTab(1)
    }
}

/** The second and last consent: agreeing records it and closes the consent screens. */
class SecondConsentFragment : ScreenFragment(R.string.title_second_consent, R.string.text_second_consent, R.string.agree) {
    override fun onAction() {
        CommonPreferences(requireActivity().application).setConsentAgreed("second_consent")
        requireActivity().finish()
    }
}
