/*
 * Hosts CardRegistrationFragment in a container and lets it block the back key through its view
 * model's backKeyDisabled flag. On first creation the fragment is added. When the activity is
 * recreated from saved state, it finishes instead. It also exposes the injected
 * DispatchingAndroidInjector as its AndroidInjector.
 */
package com.quamenix.uqpay.screens.registration.creditcard

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import base.BaseActivity
import cardregistration.CardRegistrationFragment
import com.dorritor.ph.catalogue.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import databinding.LibPaymentActivityCardRegistrationBinding
import javax.inject.Inject
import timber.log.Timber
import navigation.FragmentHelper.addFragment

class CardRegistrationActivity : BaseActivity(), HasAndroidInjector {

    private var registrationFragment: CardRegistrationFragment? = null
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun onBackPressed() {
        Timber.d("onBackPressed : ${registrationFragment != null}")
        val fragment = registrationFragment
        if (fragment == null) {
            super.onBackPressed()
            return
        }

        Timber.d("Back Key input : ${fragment.viewModel.backKeyDisabled.value}")
        // Back is swallowed without effect while backKeyDisabled is true. With no fragment
        // reference, default back handling applies.
        when {
            !fragment.viewModel.backKeyDisabled.value -> super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<LibPaymentActivityCardRegistrationBinding>(this, R.layout.lib_payment_activity_card_registration)

        val fragment = CardRegistrationFragment()
        registrationFragment = fragment

        if (savedInstanceState == null) {
            addFragment(this, R.id.card_registration_container, fragment)
        } else {
            Timber.d("Activity has been recreated")
            // A recreated activity closes instead of rebuilding the registration screen.
            finish()
        }
    }
}
