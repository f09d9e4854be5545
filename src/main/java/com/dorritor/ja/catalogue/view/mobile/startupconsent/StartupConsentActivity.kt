/*
 * Runs the startup consent flow, with two consent fragments as the root fragments of a
 * PersonalizedStoreFragNavController. The controller is built in onCreate and exposed to fragments
 * through FragNavHost. The shared ConsentState flag is set to true while this activity exists and
 * back to false in onDestroy.
 */
package com.dorritor.ja.catalogue.view.mobile.startupconsent

import android.os.Bundle
import flags.ConsentState
import com.dorritor.ph.catalogue.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import base.BaseActivity
import javax.inject.Inject
import navigation.FragNavHost
import dagger.android.HasAndroidInjector
import fragnav.PersonalizedStoreFragNavController

/**
 * Activity for collecting the consents
 */
class StartupConsentActivity : BaseActivity(), HasAndroidInjector, FragNavHost {
    override fun onBackPressed() {

        // Enabled dispatcher callbacks, such as those registered by fragments, handle back first;
        // only without them does the nav controller decide.
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            super.onBackPressed()
        } else {
            if (this.fragNavController.isRootFragment) {
                super.onBackPressed()
            } else {
                // Off the root, back switches to the current tab rather than leaving the activity.
                fragNavController.navigator.switchTab(fragNavController.currentTab)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_startup_consent)

        val navController = PersonalizedStoreFragNavController(
            supportFragmentManager,
            R.id.fragment_container
        )

        navController.setRootFragments(
            listOf(
                FirstConsentFragment(),
                SecondConsentFragment()
            )
        )

        // Roots are set before restore so that, on recreation, the saved navigation state can be
        // applied over them; on first launch savedInstanceState is null.
        PersonalizedStoreFragNavController.restore(navController, savedInstanceState)

        fragNavController = navController


        // Paired with the update(false) in onDestroy.
        ConsentState.instance().update(true)
    }

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override lateinit var fragNavController: PersonalizedStoreFragNavController

    override fun onDestroy() {
        ConsentState.instance().update(false)
        super.onDestroy()

    }


}
