/*
 * Hosts the account registration flow. onCreate builds a fragment-navigation controller rooted at
 * the login screens, using the register title and the oldToNewLogin feature flag, and exposes the
 * controller and a Dagger injector to its fragments. Back is handled in order: any enabled
 * dispatcher callbacks come first, then the fragment stack is popped, and only at the root does it
 * fall through to finishing the activity.
 */
package com.dorritor.ja.catalogue.view.mobile.login

import android.os.Bundle
import com.dorritor.ph.catalogue.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import config.FeatureFlagsConfiguration
import fragnav.Screens
import base.BaseActivity
import javax.inject.Inject
import navigation.HasFragNavController
import dagger.android.HasAndroidInjector
import fragnav.PersonalizedStoreFragNavController

class AccountRegistrationActivity : BaseActivity(), HasAndroidInjector, HasFragNavController {

    private lateinit var fragNavController: PersonalizedStoreFragNavController
    @Inject lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject lateinit var featureFlagsConfiguration: FeatureFlagsConfiguration

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun getFragNavController(): PersonalizedStoreFragNavController = fragNavController

    /**
     * Registered OnBackPressedDispatcher callbacks take priority. super.onBackPressed hands the
     * press to them, and the early return stops the fragment stack from also popping on the same
     * press.
     */
    override fun onBackPressed() {
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            super.onBackPressed()
            return
        }
        if (fragNavController.isAtRoot) {
            super.onBackPressed()
        } else {
            fragNavController.navigator.pop(fragNavController.config)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        val title = resources.getString(R.string.text_register)

        // The controller is created anew on each onCreate, so restoreState gets the saved instance
        // state to bring back the navigation stack after recreation.
        fragNavController = PersonalizedStoreFragNavController(supportFragmentManager, R.id.fragment_container).apply {
            setRootScreen(
                    Screens.screen(
                            LoginScreens.Builder.build(isOptimizeLoginFrameEnabled = featureFlagsConfiguration.oldToNewLogin(), title = title)
                    )
            )
            restoreState(savedInstanceState)
        }
    }

}
