package com.dorritor.ja.catalogue.view.mobile.reviewlist

import android.os.Bundle

import com.dorritor.ph.catalogue.R

import androidx.databinding.DataBindingUtil

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector

import base.BaseActivity

import databinding.ReviewListBinding

import navigation.FragNavHost

import dagger.android.HasAndroidInjector

import fragnav.PersonalizedStoreFragNavController

import reviews.ReviewListFragment

import javax.inject.Inject

/**
 * Hosts a review list for one product. onCreate builds a fragment navigation controller over the
 * fragment container, installs a review list fragment made from the product extras as the root,
 * and then passes any saved Bundle to the controller, which also stores state in
 * onSaveInstanceState. Back presses use the default handling when dispatcher callbacks are enabled
 * or the root fragment is showing; otherwise they pop one fragment.
 */
class ReviewListActivity : BaseActivity(), HasAndroidInjector, FragNavHost {
    @Inject lateinit var androidInjector: DispatchingAndroidInjector<Any>
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * Assigned in onCreate; fragNavController reads it, so it must not be used before onCreate
     * runs.
     */
    lateinit var reviewListFragNavController: PersonalizedStoreFragNavController
    override val fragNavController: PersonalizedStoreFragNavController
        get() = reviewListFragNavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding: ReviewListBinding = DataBindingUtil.setContentView(this, R.layout.activity_review_list)

        reviewListFragNavController = PersonalizedStoreFragNavController(supportFragmentManager, R.id.fragment_container)
        // Missing string extras become empty strings, and missing flags become false, so the
        // fragment never receives null.
        val productId = intent.getStringExtra("product_id") ?: ""
        val productName = intent.getStringExtra("product_name") ?: ""
        val priceGroup = intent.getStringExtra("price_group") ?: ""
        val isFlower = intent.getBooleanExtra("is_flower", false)
        val writeReviewAvailable = intent.getBooleanExtra("write_review_available", false)
        val fragment = ReviewListFragment.newInstance(productId, productName, priceGroup, isFlower, writeReviewAvailable)
        fragNavController.setRootFragment(listOf(fragment))
        // Called after setRootFragment; on a fresh start savedInstanceState is null.
        fragNavController.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        fragNavController.saveState(outState)
    }

    override fun onBackPressed() {
        @Suppress("DEPRECATION")
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            super.onBackPressed()
        } else if (fragNavController.isRootFragment()) {
            super.onBackPressed()
        } else {
            // Deeper in the stack, the top fragment is popped instead of leaving the activity.
            fragNavController.popController.tryPopFragment(fragNavController.transactionOptions)
        }
    }

    companion object {
        const val initialIndex = 0
    }
}
