/*
 * Registers a Dagger Android injector for each payment screen, each one a subcomponent under the
 * app graph. Two of the activities also install PaymentFragmentModule. So the card list and card
 * registration fragments get subcomponents that are children of those activities' subcomponents,
 * and they can use what those scopes bind.
 */
package com.dorritor.ja.catalogue.di

import cardregistration.CardRegistrationFragment
import cards.CardListFragment
import com.quamenix.uqpay.screens.cardlist.CardListActivity
import com.quamenix.uqpay.screens.onboarding.OnboardingActivity
import com.quamenix.uqpay.screens.registration.bankaccount.BankRegistrationActivity
import com.quamenix.uqpay.screens.registration.bankaccount.DPayRegistrationActivity
import com.quamenix.uqpay.screens.registration.creditcard.CardRegistrationActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/** Injectors of the payment screens; their fragments are injected through the activity that hosts them. */
@Module
abstract class PaymentModule {
    /**
     * Listing PaymentFragmentModule here makes the fragment injectors children of this activity's
     * subcomponent.
     */
    @ContributesAndroidInjector(modules = [PaymentFragmentModule::class])
    abstract fun cardListActivity(): CardListActivity

    @ContributesAndroidInjector
    abstract fun onboardingActivity(): OnboardingActivity

    @ContributesAndroidInjector
    abstract fun bankRegistrationActivity(): BankRegistrationActivity

    @ContributesAndroidInjector
    abstract fun dPayRegistrationActivity(): DPayRegistrationActivity

    /**
     * Same fragment module as the card list, so both fragments can be injected under either
     * activity.
     */
    @ContributesAndroidInjector(modules = [PaymentFragmentModule::class])
    abstract fun cardRegistrationActivity(): CardRegistrationActivity
}

/**
 * AppComponent does not list this module; it is reached only through the two activity injectors
 * that install it.
 */
@Module
abstract class PaymentFragmentModule {
    @ContributesAndroidInjector
    abstract fun cardListFragment(): CardListFragment

    @ContributesAndroidInjector
    abstract fun cardRegistrationFragment(): CardRegistrationFragment
}
