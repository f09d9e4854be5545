/*
 * Hosts the card list screen. On a fresh start it sets the data-bound layout and places a
 * CardListFragment in its container. A recreated instance closes itself instead of restoring.
 * Child fragments get their injection through the dispatching injector that Dagger fills in.
 */
package com.quamenix.uqpay.screens.cardlist

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import base.BaseActivity
import databinding.LibPaymentActivityCardListBinding
import cards.CardListFragment
import com.dorritor.ph.catalogue.R
import common.DoubleClickPreventer
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import logging.AppLogger
import navigation.FragmentHelper

class CardListActivity : BaseActivity(), HasAndroidInjector, DoubleClickPreventer {

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<LibPaymentActivityCardListBinding>(this, R.layout.lib_payment_activity_card_list)
        // A non-null bundle means the system recreated the activity. The screen closes rather than
        // rebuilding, so the fragment is only ever added on a fresh start.
        if (savedInstanceState == null) {
            FragmentHelper.addFragment(this, R.id.card_list_container, CardListFragment())
        } else {
            AppLogger.log("Activity has been recreated")
            finish()
        }
    }

    /**
     * Returns the same container id that onCreate fills.
     */
    override fun getContainerId(): Int = R.id.card_list_container
}
