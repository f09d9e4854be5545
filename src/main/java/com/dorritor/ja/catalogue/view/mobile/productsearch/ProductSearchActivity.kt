/*
 * Hosts the product search screen. On creation it inflates the layout, builds a fragment
 * navigation controller over the fragment container, installs a search fragment built from intent
 * extras as the root, then passes any saved Bundle to the controller. Saved state goes out through
 * the same controller. A back press goes to the current fragment, to the activity, or pops a
 * fragment, depending on the dispatcher's callbacks and how deep the stack is.
 */
package com.dorritor.ja.catalogue.view.mobile.productsearch

import android.os.Bundle

import io.reactivex.rxjava3.disposables.CompositeDisposable

import aggregation.AggregationPreset

import androidx.databinding.DataBindingUtil

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector

import base.BaseActivity

import databinding.ProductSearchBinding

import navigation.FragNavHost

import dagger.android.HasAndroidInjector

import backpress.BackPressHandler

import fragnav.PersonalizedStoreFragNavController

import search.ProductSearchFragment

import javax.inject.Inject

import com.dorritor.ph.catalogue.R

class ProductSearchActivity : BaseActivity(), HasAndroidInjector, FragNavHost {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * Assigned in onCreate; reading fragNavController before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var productSearchFragNavController: PersonalizedStoreFragNavController
    override val fragNavController: PersonalizedStoreFragNavController
        get() = productSearchFragNavController

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding: ProductSearchBinding = DataBindingUtil.setContentView(this, R.layout.activity_product_search)

        productSearchFragNavController = PersonalizedStoreFragNavController(supportFragmentManager, R.id.fragment_container)
        // Extras fall back to false and null when absent; the third argument is a new random value
        // in [0,1), as text, on each onCreate.
        val fragment = ProductSearchFragment.newInstance(
            intent.getBooleanExtra("from_deep_link", false),
            intent.getSerializableExtra("preset_aggregations") as AggregationPreset.Aggregations?,
            Math.random().toString()
        )
        // The root is set before restoreState, which receives null on a fresh start.
        fragNavController.setRootFragment(listOf(fragment))
        fragNavController.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super so the controller's stack is written into the same Bundle that onCreate
        // later passes to restoreState.
        fragNavController.saveState(outState)
    }

    override fun onDestroy() {
        // Clears pending subscriptions before the activity is torn down.
        disposables.clear()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // With enabled dispatcher callbacks, a BackPressHandler fragment gets a callback that
        // switches tab; a fragment of another type, or a null result from handleBack, falls
        // through to the default back handling.
        @Suppress("DEPRECATION")
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            (fragNavController.currentFragment() as? BackPressHandler)?.handleBack {
                fragNavController.switchTab(fragNavController.transactionOptions)
            } ?: super.onBackPressed()
        } else if (fragNavController.isRootFragment()) {
            super.onBackPressed()
        } else {
            fragNavController.popController.tryPopFragment(fragNavController.transactionOptions)
        }
    }

    companion object {
        const val initialIndex = 0
    }

}
