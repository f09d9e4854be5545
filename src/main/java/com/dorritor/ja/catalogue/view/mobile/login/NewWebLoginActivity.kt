/*
 * Hosts the web login flow in a fragment-navigation controller that has swipe enabled and is
 * rooted at the login screens titled with the login string. It exposes the controller and a Dagger
 * injector to its fragments. Back first goes to enabled dispatcher callbacks, otherwise pops the
 * fragment stack, and finishes the activity only from the root.
 */
package com.dorritor.ja.catalogue.view.mobile.login

import android.os.Bundle
import com.dorritor.ph.catalogue.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import fragnav.Screens
import base.BaseActivity
import navigation.HasFragNavController
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import fragnav.FragNavConfig
import fragnav.PersonalizedStoreFragNavController

class NewWebLoginActivity : BaseActivity(),
        HasAndroidInjector,
        HasFragNavController {

    private lateinit var fragNavController: PersonalizedStoreFragNavController
    @Inject lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun getFragNavController(): PersonalizedStoreFragNavController = fragNavController

    /**
     * When a callback is enabled, super.onBackPressed delivers the press to it and the return
     * leaves the stack untouched. Otherwise a non-root stack is popped using the controller's
     * current config.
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

        val title = resources.getString(R.string.login)
        // Builds the config with swipe enabled. It is applied before the root screen is set and
        // before the state is restored.
        val config = FragNavConfig.Builder().apply {
            isSwipeEnabled = true
        }.build()

        fragNavController = PersonalizedStoreFragNavController(supportFragmentManager, R.id.fragment_container).apply {
            setConfig(config)
            setRootScreen(Screens.screen(LoginScreens.Builder.build(title = title)))
            restoreState(savedInstanceState)
        }
    }
}
