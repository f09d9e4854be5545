/*
 * Hosts one store screen as the single root fragment of a PersonalizedStoreFragNavController.
 * onCreate reads the launching Intent's extras and picks either a StoreSelectionFragment or a
 * StoreItemFragment, then copies those extras into the fragment's arguments.
 * IntentBuilder.createIntent writes the store-selection extras that onCreate reads back, so the
 * key strings on both sides must match exactly. The activity also drops EditText focus and hides
 * the keyboard when a touch starts outside the focused field. It reports RESULT_OK whenever back
 * is pressed.
 */
package com.dorritor.ja.catalogue.view.mobile.store

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.MotionEvent
import android.widget.EditText
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.dorritor.ph.catalogue.R
import androidx.databinding.DataBindingUtil
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import base.BaseActivity
import javax.inject.Inject
import databinding.ActivityFragmentContainerBinding
import navigation.FragNavHost
import util.StringUtils
import util.ViewUtils
import dagger.android.HasAndroidInjector
import fragnav.PersonalizedStoreFragNavController

/**
 * A wrapper activity container of StoreItemFragment and StoreSelectionFragment. Shows StoreItemFragment by default, StoreSelectionFragment when store selection is requested.
 */
class StoreActivity : BaseActivity(), FragNavHost, HasAndroidInjector {

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * Assigned only at the end of onCreate. Reading fragNavController before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var storeFragNavController: PersonalizedStoreFragNavController

    override val fragNavController: PersonalizedStoreFragNavController
        get() = storeFragNavController

    /**
     * Cleared in onStop rather than disposed, so the same container can take new subscriptions
     * after the activity restarts.
     */
    val disposables = CompositeDisposable()

    /**
     * Works only on ACTION_DOWN. It compares the raw touch point with the focused EditText's
     * global visible rect. For example, with a rect from (0,100) to (1080,200), a touch at y=500
     * falls outside, so focus is cleared and the keyboard is hidden. The event is always passed on
     * to super afterwards, so the touch still reaches its target.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    v.clearFocus()
                    ViewUtils.hideKeyboard(this)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar home button reuses the back logic, so it also sets RESULT_OK.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // Set before branching, so every back path, whether it leaves the activity or not, reports
        // RESULT_OK.
        setResult(RESULT_OK)
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            super.onBackPressed()
        } else {
            if (this.fragNavController.isRootFragment) {
                super.onBackPressed()
            } else {
                fragNavController.navigator.switchTab(fragNavController.currentTab)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<ActivityFragmentContainerBinding>(
            this,
            R.layout.activity_fragment_container
        )
        // createIntent sets this flag when the product id is null or empty. finish() only requests
        // closing, so the rest of onCreate still runs and builds the fragment.
        if (intent.getBooleanExtra("finish activity", false)) {
            finish()
        }
        val navController = PersonalizedStoreFragNavController(
            supportFragmentManager,
            R.id.fragment_body_container
        )
        val fragment = if (intent.getBooleanExtra("store_selection", false)) {
            val productId = intent.getStringExtra("product_id") ?: ""
            val productName = intent.getStringExtra("product_name") ?: ""
            val l2ID = intent.getStringExtra("l2id") ?: ""
            // These two stay nullable, unlike the other strings, and are stored as null in the
            // arguments when absent.
            val productSelectedSkuCode = intent.getStringExtra("product_selected_skuCode")
            val productSelectedPriceGroupSequence = intent.getStringExtra("priceGroupSequence")
            val skuFilters = intent.getStringArrayListExtra("sku_filters") ?: emptyList()
            // Falls back to the O2O scenario when no scenario extra was supplied.
            val scenario = intent.getParcelableExtra<SelectionScenario>("scenario")
                    ?: SelectionScenario.O2O
            // A missing product_id became "" above, so it lands in the else branch. For example,
            // createIntent with a null productItem writes no product_id, and the fragment then
            // gets only the scenario.
            if (StringUtils.isNotEmpty(productId)) {
                StoreSelectionFragment().apply {
                    arguments = Bundle().apply {
                        putString("product_id", productId)
                        putString("product_name", productName)
                        putString("l2id", l2ID)
                        putString("product_selected_skuCode", productSelectedSkuCode)
                        putString("priceGroupSequence", productSelectedPriceGroupSequence)
                        // The ArrayList extra is stored as a String array under the same key.
                        putStringArray("sku_filters", skuFilters.toTypedArray())
                        putParcelable("scenario", scenario)
                    }
                }
            } else {
                StoreSelectionFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("scenario", scenario)
                    }
                }
            }
        } else {
            // This branch runs whenever store_selection is false or absent. createIntent always
            // sets it to true, so only other launchers reach this branch.
            val productId = intent.getStringExtra("product_id") ?: ""
            val productName = intent.getStringExtra("product_name") ?: ""
            val color = intent.getStringExtra("color_name") ?: ""
            val size = intent.getStringExtra("size_name") ?: ""
            val pld = intent.getStringExtra("pld_name") ?: ""
            val colorCode = intent.getStringExtra("color_code") ?: ""
            val sizeCode = intent.getStringExtra("size_code") ?: ""
            val pldCode = intent.getStringExtra("pld_code") ?: ""
            val colorDisplayCode = intent.getStringExtra("color_display_code") ?: ""
            val sizeDisplayCode = intent.getStringExtra("size_display_code") ?: ""
            val pldDisplayCode = intent.getStringExtra("pld_display_code") ?: ""
            val skuFilters = intent.getStringArrayListExtra("sku_filters") ?: emptyList()
            val itemName = intent.getStringExtra("item_name") ?: ""
            // A missing price becomes 0.0.
            val productPrice = intent.getDoubleExtra("product_price", .0)
            val l1Id = intent.getStringExtra("l1id") ?: ""
            val l2Id = intent.getStringExtra("l2id") ?: ""
            val productSelectedSkuCode = intent.getStringExtra("product_selected_skuCode")
            val productSelectedPriceGroupSequence = intent.getStringExtra("priceGroupSequence")

            StoreItemFragment().apply {
                arguments = Bundle().apply {
                    putString("product_id", productId)
                    putString("product_name", productName)
                    putString("color_name", color)
                    putString("size_name", size)
                    putString("pld_name", pld)
                    putString("color_code", colorCode)
                    putString("size_code", sizeCode)
                    putString("pld_code", pldCode)
                    putString("color_display_code", colorDisplayCode)
                    putString("size_display_code", sizeDisplayCode)
                    putString("pld_display_code", pldDisplayCode)
                    putStringArray("sku_filters", skuFilters.toTypedArray())
                    putString("item_name", itemName)
                    putDouble("product_price", productPrice)
                    putString("l2id", l2Id)
                    putString("l1id", l1Id)
                    putString("product_selected_skuCode", productSelectedSkuCode)
                    putString("priceGroupSequence", productSelectedPriceGroupSequence)

                }
            }
        }

        // Exactly one root fragment. Saved navigation state is then restored over it, with a null
        // bundle on first launch.
        navController.setRootFragments(listOf(fragment))
        PersonalizedStoreFragNavController.restore(navController, savedInstanceState)
        this.storeFragNavController = navController
    }

    override fun onStop() {
        // Subscriptions stop when the activity is no longer visible.
        disposables.clear()
        super.onStop()
    }

    class IntentBuilder {
        companion object {
            @JvmStatic
            fun createIntent(context: Activity, productItem: ProductItem?, selectedItem: SelectedItem?, storeSelectionScenario: SelectionScenario): Intent {
                productItem?.let {
                    return Intent(context,StoreActivity::class.java)
                            .putExtra("store_selection",true)
                            .putExtra("finish activity", it.productId.isNullOrEmpty())
                            .putExtra("product_id", it.productId)
                            .putExtra("product_name", it.productName)
                            .putExtra("l2id", selectedItem?.l2id)
                            .putExtra("product_selected_skuCode",selectedItem?.selectedSkuCode)
                            .putExtra("priceGroupSequence",selectedItem?.priceGroupSequence)
                            .putStringArrayListExtra("sku_filters",selectedItem?.skuFilters)
                            .putExtra("scenario", storeSelectionScenario as Parcelable)
                }
                // Reached only when productItem is null.
                return Intent(context,StoreActivity::class.java)
                        .putExtra("store_selection",true)
                        .putExtra("finish activity",false)
                        .putExtra("scenario", storeSelectionScenario as Parcelable)
            }
        }
    }
}
