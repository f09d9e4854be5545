/*
 * Hosts DPay registration inside a web view. On a fresh start it builds an authorization URL with
 * new random state and nonce values. It then shows that URL in a DPayWebViewFragment titled from
 * resources. It reuses the bank registration container id, and a recreated instance finishes
 * instead of restoring.
 */
package com.quamenix.uqpay.screens.registration.bankaccount

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import base.BaseActivity
import databinding.LibPaymentActivityDpayRegistrationBinding
import com.dorritor.ph.catalogue.R
import common.DoubleClickPreventer
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dpay.DPayWebViewFragment
import dagger.android.HasAndroidInjector
import java.util.UUID
import javax.inject.Inject
import logging.AppLogger
import navigation.FragmentHelper

class DPayRegistrationActivity : BaseActivity(), HasAndroidInjector, DoubleClickPreventer {

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<LibPaymentActivityDpayRegistrationBinding>(this, R.layout.lib_payment_activity_dpay_registration)
        if (savedInstanceState == null) {
            // A separate UUID is drawn for state and for nonce on every fresh launch, so each
            // attempt sends its own values. Recreation never rebuilds them, because the activity
            // closes instead.
            val url = "https://id.smt.docomo.ne.jp/cgi8/oidc/authorize?response_type=code&scope=openid&client_id=YOUR_CLIENT_ID&state=${UUID.randomUUID()}&redirect_uri=https://www.shop.example/jp/ja/pay/dpay/interface/authentication_result_acquisition&nonce=${UUID.randomUUID()}"
            val title = resources.getString(R.string.text_uqpay_register_d_pay)
            val fragment: Fragment = DPayWebViewFragment.newInstance(url, title)
            // This uses the same container id as the bank registration layout, and getContainerId
            // returns it too.
            FragmentHelper.addFragment(this, R.id.bank_registration_container, fragment)
        } else {
            AppLogger.log("Activity has been recreated")
            finish()
        }
    }

    override fun getContainerId(): Int = R.id.bank_registration_container
}
