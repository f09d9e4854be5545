/*
 * Hosts bank account registration. A fresh start shows a BankRegistrationFragment, and a recreated
 * instance finishes. Back presses are checked against the fragment tagged "BankInputForm". When
 * that fragment exists and its view model reports entered input, this method ignores the press.
 * Otherwise the default back handling runs.
 */
package com.quamenix.uqpay.screens.registration.bankaccount

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import bank.BankInputFormFragment
import bank.BankRegistrationFragment
import base.BaseActivity
import databinding.LibPaymentActivityBankRegistrationBinding
import com.dorritor.ph.catalogue.R
import common.DoubleClickPreventer
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import logging.AppLogger
import navigation.FragmentHelper

/**
 * View class for the bank registration page.
 */
class BankRegistrationActivity : BaseActivity(), HasAndroidInjector, DoubleClickPreventer {

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * Example: the form is shown and text has been typed, so hasInput is true and nothing happens
     * here. With an empty form, or no form at all, the normal back behavior runs. The elvis branch
     * fires only when the form is missing, because the let block returns Unit otherwise.
     */
    override fun onBackPressed() {
        // The nullable cast yields null when no fragment has this tag. A fragment with the tag but
        // of another type would throw ClassCastException.
        val inputForm =
            supportFragmentManager.findFragmentByTag("BankInputForm") as BankInputFormFragment?
        AppLogger.log("onBackPressed : ${inputForm != null}")
        inputForm?.let {
            AppLogger.log("Back Key input : ${it.viewModel.inputState.hasInput}")
            if (!it.viewModel.inputState.hasInput) {
                super.onBackPressed()
            }
        } ?: super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<LibPaymentActivityBankRegistrationBinding>(this, R.layout.lib_payment_activity_bank_registration)

        // A non-null bundle means the activity was recreated. It closes instead, so the
        // registration fragment is added only once.
        if (savedInstanceState == null) {
            FragmentHelper.addFragment(
                this, R.id.bank_registration_container, BankRegistrationFragment()
            )
        } else {
            AppLogger.log("Activity has been recreated")
            finish()
        }
    }

    /**
     * Returns the same container id that onCreate fills.
     */
    override fun getContainerId(): Int = R.id.bank_registration_container
}
