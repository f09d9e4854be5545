/*
 * Hosts a single maintenance-mode screen, MaintenanceFragment, in a fragment-navigation controller
 * and exposes the controller and a Dagger injector to its fragments. It publishes true on the
 * shared StateBus in onCreate and false in onDestroy, which brackets the activity's lifetime.
 */
package com.dorritor.ja.catalogue.view.mobile.maintenance

import android.os.Bundle
import flags.StateBus
import com.dorritor.ph.catalogue.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import fragnav.Screens
import base.BaseActivity
import navigation.HasFragNavController
import dagger.android.HasAndroidInjector
import fragnav.PersonalizedStoreFragNavController
import javax.inject.Inject

class MaintenanceModeActivity : BaseActivity(), HasFragNavController, HasAndroidInjector {

    private lateinit var fragNavController: PersonalizedStoreFragNavController
    @Inject lateinit var androidInjector: DispatchingAndroidInjector<Any>
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun getFragNavController(): PersonalizedStoreFragNavController = fragNavController

    /**
     * Back removes the whole task rather than returning to an earlier screen, so maintenance mode
     * cannot be left by going back.
     */
    override fun onBackPressed() {
        finishAndRemoveTask()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maintenance_mode)

        fragNavController = PersonalizedStoreFragNavController(supportFragmentManager, R.id.fragment_container).apply {
            setRootScreen(Screens.screen(MaintenanceFragment()))
            // The controller is recreated each time, so the saved state is handed to restoreState
            // to rebuild the stack after recreation.
            restoreState(savedInstanceState)
        }
        StateBus.instance().publish(true)
    }

    override fun onDestroy() {
        StateBus.instance().publish(false)
        super.onDestroy()
    }
}
