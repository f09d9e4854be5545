/*
 * Hosts the onboarding flow and picks its first page from boolean intent extras. The checks run in
 * the order isOnboardingPage, isLandingPage, isSmsAuthPage, and the first extra that is true wins.
 * With none set, the onboarding page is shown. The SMS branch updates the shared PaymentHelper
 * data manager and its callback before showing a fragment, and closes the screen at once when SMS
 * authentication is blocked. A recreated instance finishes instead of rebuilding.
 */
package com.quamenix.uqpay.screens.onboarding

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import base.BaseActivity
import databinding.LibPaymentActivityOnboardingBinding
import com.dorritor.ph.catalogue.R
import common.DoubleClickPreventer
import common.LandingPageFragment
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import logging.AppLogger
import navigation.AuthBlocked
import navigation.FragmentHelper
import onboarding.OnboardingFragment
import onboarding.SmsAuthFragment
import payment.PaymentHelper

class OnboardingActivity : BaseActivity(), HasAndroidInjector, DoubleClickPreventer {
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var paymentHelper: PaymentHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<LibPaymentActivityOnboardingBinding>(this, R.layout.lib_payment_activity_onboarding)
        if (savedInstanceState == null) {
            // The safe call together with "== true" treats a missing intent the same as an extra
            // that is false or absent.
            if (intent?.getBooleanExtra(
                    "isOnboardingPage",
                    false
                ) == true
            ) {
                FragmentHelper.addFragment(this, R.id.onboarding_container, OnboardingFragment())
            } else if (intent?.getBooleanExtra(
                    "isLandingPage",
                    false
                ) == true
            ) {
                // The landing page loads the tutorial web URL from resources under the
                // landing-page title, and passes true as the third argument to newInstance.
                val webUrl = getString(R.string.lib_payment_membership_payment_tutorial_details_web_url)
                val title = getString(R.string.text_uqpay_lp_title)
                FragmentHelper.addFragment(
                    this, R.id.onboarding_container, LandingPageFragment.newInstance(webUrl, title, true)
                )
            } else if (intent?.getBooleanExtra("isSmsAuthPage", false) == true) {
                // This flag is set before the blocked check, so it stays true even when the screen
                // closes right away.
                paymentHelper.dataManager.isSmsAuthenticated = true
                // The callback is optional. When it is null, the start notice is skipped silently.
                paymentHelper.smsAuthCallback?.onSmsAuthStart()
                val smsAuthState = paymentHelper.dataManager.smsAuthState
                // When blocked, the branch posts AuthBlocked to navigationEvents and closes the
                // activity. The return skips the tracking event and leaves the container with no
                // fragment.
                if (smsAuthState.isBlocked) {
                    paymentHelper.dataManager.navigationEvents.post(AuthBlocked)
                    finish()
                    return
                }
                paymentHelper.trackEvent("UqpayStartSms")
                val transaction = supportFragmentManager.beginTransaction()
                // This fragment is added without a tag through a direct transaction, unlike the
                // other branches, which go through FragmentHelper.
                transaction.add(R.id.onboarding_container, SmsAuthFragment(), null)
                transaction.commit()
            } else {
                // This is the fallback when none of the extras is true, so a plain launch also
                // shows the onboarding page.
                FragmentHelper.addFragment(this, R.id.onboarding_container, OnboardingFragment())
            }
        } else {
            AppLogger.log("Activity has been recreated")
            finish()
        }
    }

    override fun getContainerId(): Int = R.id.onboarding_container
}
