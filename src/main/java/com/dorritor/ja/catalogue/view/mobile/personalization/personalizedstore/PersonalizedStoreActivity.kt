/*
 * Hosts the personalized store flow in one fragment container. onCreate copies four intent extras
 * into the arguments of a single root PersonalizedStoreFragment and gives it to a
 * PersonalizedStoreFragNavController. onBackPressed pops that controller's stack before letting
 * the activity handle back itself.
 */
package com.dorritor.ja.catalogue.view.mobile.personalization.personalizedstore

import android.os.Bundle
import com.dorritor.ph.catalogue.R
import androidx.databinding.DataBindingUtil
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import base.BaseActivity
import databinding.PersonalizedStoreBinding
import common.NavigationHost
import dagger.android.HasAndroidInjector
import fragnav.PersonalizedStoreFragNavController
import javax.inject.Inject

class PersonalizedStoreActivity: BaseActivity(), NavigationHost, HasAndroidInjector {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    lateinit var personalizedStoreFragNavController: PersonalizedStoreFragNavController

    lateinit var binding: PersonalizedStoreBinding

    override fun androidInjector() : AndroidInjector<Any> = androidInjector

    override fun fragNavController(): PersonalizedStoreFragNavController {
        return personalizedStoreFragNavController
    }

    /**
     * Order matters here. Enabled dispatcher callbacks come first, so they take back presses
     * before the fragment stack. At the root fragment the default back behaviour runs; otherwise
     * one fragment is popped with the controller's transaction options.
     */
    override fun onBackPressed() {
        when {
            onBackPressedDispatcher.hasEnabledCallbacks() -> super.onBackPressed()
            fragNavController().isRootFragment() -> super.onBackPressed()
            else -> {
                val controller = fragNavController()
                controller.navigator.popFragment(controller.transactionOptions)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this,
            R.layout.activity_personalized_store
        )
        // The controller must exist before setRootFragments and initialize are called, and it uses
        // the container id from the binding just inflated.
        personalizedStoreFragNavController = PersonalizedStoreFragNavController(supportFragmentManager, binding.fragmentContainer.id)

        // get bundle params
        val storeId: String = intent.getStringExtra("store_id") ?: ""
        // Missing extras fall back to "", false or an empty list, so the fragment always gets all
        // four keys with non-null values.
        val floorMapEnabled: Boolean = intent.getBooleanExtra("floor_map_enabled", false)
        val floorMapEnabledStores: ArrayList<String> = intent.getStringArrayListExtra("floor_map_enabled_stores") ?: arrayListOf()
        val selGender: String = intent.getStringExtra("selected_gender") ?: ""

        personalizedStoreFragNavController.setRootFragments(
            listOf(PersonalizedStoreFragment().also {
                it.arguments = Bundle().apply {
                    putString("store_id", storeId)
                    putBoolean("floor_map_enabled", floorMapEnabled)
                    putStringArrayList("floor_map_enabled_stores", floorMapEnabledStores)
                    putString("selected_gender", selGender)
                }
            })
        )
        // Called after the root fragments are set, passing savedInstanceState so the controller
        // can restore its state after recreation.
        personalizedStoreFragNavController.initialize(savedInstanceState)
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
