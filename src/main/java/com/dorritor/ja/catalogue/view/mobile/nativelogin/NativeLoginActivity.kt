/*
 * Hosts the native login flow, rooted at NativeLoginFragment inside a fragment-navigation
 * controller, and exposes that controller and a Dagger injector to child fragments. Back can come
 * from the system or from the toolbar home button. Either way it goes first to enabled dispatcher
 * callbacks, then pops the fragment stack, and finishes the activity only at the root.
 */
package com.dorritor.ja.catalogue.view.mobile.nativelogin

import android.os.Bundle
import android.view.MenuItem
import com.dorritor.ph.catalogue.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import fragnav.Screens
import base.BaseActivity
import navigation.HasFragNavController
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import fragnav.PersonalizedStoreFragNavController

class NativeLoginActivity : BaseActivity(),
        HasAndroidInjector,
        HasFragNavController {

    private lateinit var fragNavController: PersonalizedStoreFragNavController
    @Inject lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun getFragNavController(): PersonalizedStoreFragNavController = fragNavController

    /**
     * The early return after super.onBackPressed keeps an enabled callback and the fragment pop
     * from both acting on one press.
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

        fragNavController = PersonalizedStoreFragNavController(supportFragmentManager, R.id.fragment_container).apply {
            setRootScreen(Screens.screen(NativeLoginFragment()))
            restoreState(savedInstanceState)
        }
    }

    /**
     * The toolbar Up arrow (android.R.id.home) goes through onBackPressed, so it pops the stack
     * the same way the system back does. Other items fall through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
