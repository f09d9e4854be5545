/*
 * Drives the catalogue's screen activities under Robolectric and checks which fragment each one
 * shows, which intent extras reach that fragment's arguments, and how back and recreation behave.
 * Every test starts an activity through build, which puts the caller's extras into an Intent aimed
 * at that class and runs it through setup. It then reads the visible fragment with shown and
 * presses back with back. Recreation tests call recreate on the same controller and read the new
 * instance from get. The store tests also go through StoreActivity.IntentBuilder, and through
 * touch dispatch to see how a focused field loses focus.
 */
package com.dorritor.ja.catalogue.view.mobile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dorritor.ja.catalogue.view.mobile.personalization.personalizedstore.PersonalizedStoreActivity
import com.dorritor.ja.catalogue.view.mobile.product.styling.StylingDetailActivity
import com.dorritor.ja.catalogue.view.mobile.productsearch.ProductSearchActivity
import com.dorritor.ja.catalogue.view.mobile.reviewlist.ReviewListActivity
import com.dorritor.ja.catalogue.view.mobile.store.ProductItem
import com.dorritor.ja.catalogue.view.mobile.store.SelectedItem
import com.dorritor.ja.catalogue.view.mobile.store.SelectionScenario
import com.dorritor.ja.catalogue.view.mobile.store.StoreActivity
import com.dorritor.ja.catalogue.view.mobile.store.StoreItemFragment
import com.dorritor.ja.catalogue.view.mobile.store.StoreSelectionFragment
import com.dorritor.ph.catalogue.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import reviews.ReviewListFragment
import search.ProductSearchFragment

@RunWith(RobolectricTestRunner::class)
class CatalogueScreensTest {
    /**
     * The Robolectric application is the Context for every Intent built here.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds an Intent for cls, lets the caller's lambda add extras to it, and drives the activity
     * through create, start, resume and visible with setup. The controller is returned so a test
     * can recreate or destroy the activity later.
     */
    private fun <T : Activity> build(cls: Class<T>, intent: Intent.() -> Unit = {}): ActivityController<T> =
        Robolectric.buildActivity(cls, Intent(app, cls).apply(intent)).setup()

    /**
     * Fails unless exactly one fragment in the support manager is visible, so a screen showing two
     * fragments at once, or none, breaks the test here rather than in a later cast.
     */
    private fun FragmentActivity.shown(): Fragment = supportFragmentManager.fragments.single { it.isVisible }

    /**
     * onBackPressed is deprecated on newer platforms but still runs the activity's back handling,
     * so the warning is muted only for this wrapper.
     */
    @Suppress("DEPRECATION")
    private fun Activity.back() = onBackPressed()

    @Test
    fun productSearchShowsItsRootAndRestoresItAfterRecreation() {
        // The deep-link flag set on the activity's intent must show up in the root fragment's
        // arguments.
        val controller = build(ProductSearchActivity::class.java) { putExtra("from_deep_link", true) }
        val fragment = controller.get().shown() as ProductSearchFragment
        assertTrue(fragment.requireArguments().getBoolean("from_deep_link"))
        // search_id is not checked on its own, only compared with the recreated fragment's value,
        // so a null on both sides also passes.
        val searchId = fragment.requireArguments().getString("search_id")

        // recreate destroys the first instance and restores a new one from its saved state; get
        // now returns the new activity.
        val recreated = controller.recreate().get()
        assertEquals(searchId, (recreated.shown() as ProductSearchFragment).requireArguments().getString("search_id"))
        // A single fragment after recreation shows that the restored root was reused rather than a
        // second root added beside it.
        assertEquals(1, recreated.supportFragmentManager.fragments.size)
        // With only the root fragment left, back finishes the activity instead of popping.
        recreated.back()
        assertTrue(recreated.isFinishing)
    }

    @Test
    fun reviewListHandsItsExtrasOnAndBackPopsBeforeItFinishes() {
        val controller = build(ReviewListActivity::class.java) {
            putExtra("product_id", "E450251"); putExtra("product_name", "Linen Shirt"); putExtra("price_group", "01")
            putExtra("is_flower", true); putExtra("write_review_available", true)
        }
        // map(args::getString) reads the keys in list order, so the expected list must follow the
        // same order as the key list.
        val args = (controller.get().shown() as ReviewListFragment).requireArguments()
        assertEquals(listOf("E450251", "Linen Shirt", "01"), listOf("product_id", "product_name", "price_group").map(args::getString))
        assertTrue(args.getBoolean("is_flower") && args.getBoolean("write_review_available"))

        // A plain Fragment is pushed on top so the stack holds two entries before recreation.
        val pushed = Fragment()
        controller.get().fragNavController.pushFragment(pushed, controller.get().fragNavController.transactionOptions)
        val activity = controller.recreate().get()
        // The pushed fragment must survive recreation as the current one. Its exact class is
        // compared, so a subclass would fail.
        assertEquals(Fragment::class.java, activity.fragNavController.currentFragment()!!.javaClass)
        // The first back pops the pushed fragment and leaves the review list on top without
        // finishing. The second back has nothing left to pop and finishes the activity.
        activity.back()
        assertFalse(activity.isFinishing)
        assertTrue(activity.fragNavController.currentFragment() is ReviewListFragment)
        activity.back()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun storeShowsSelectionOrItemWithTheirArgumentsAndBackSetsOk() {
        // store_selection true makes the activity show the selection fragment, and the product
        // extras are handed on to it.
        val selection = build(StoreActivity::class.java) {
            putExtra("store_selection", true); putExtra("product_id", "E450251"); putExtra("product_name", "Shirt")
        }.get()
        val selectionArgs = (selection.shown() as StoreSelectionFragment).requireArguments()
        assertEquals("Shirt", selectionArgs.getString("product_name"))
        // The intent carries no scenario, yet the fragment still receives O2O.
        assertEquals(SelectionScenario.O2O, selectionArgs.getParcelable<SelectionScenario>("scenario"))
        // Back from the selection screen sets RESULT_OK before finishing, and the shadow records
        // it as resultCode.
        selection.back()
        assertEquals(Activity.RESULT_OK, shadowOf(selection).resultCode)
        assertTrue(selection.isFinishing)

        // Without product extras, only the scenario key is put in the arguments, so absent extras
        // are left out rather than stored as null.
        val noProduct = build(StoreActivity::class.java) { putExtra("store_selection", true) }.get()
        assertEquals(setOf("scenario"), noProduct.shown().requireArguments().keySet())

        // Without store_selection, the activity shows the item fragment and passes product id,
        // colour, size and price on to it.
        val item = build(StoreActivity::class.java) {
            putExtra("product_id", "E450251"); putExtra("color_name", "Navy"); putExtra("size_name", "M")
            putExtra("product_price", 2990.0)
        }.get()
        val itemArgs = (item.shown() as StoreItemFragment).requireArguments()
        assertEquals(listOf("E450251", "Navy", "M"), listOf("product_id", "color_name", "size_name").map(itemArgs::getString))
        // getDouble with a zero delta requires exactly the price that was put in.
        assertEquals(2990.0, itemArgs.getDouble("product_price"), 0.0)
        // Unlike the selection case, the item screen stays open after setup.
        assertFalse(item.isFinishing)
    }

    @Test
    fun storeIntentBuilderAsksToFinishWithoutAProductId() {
        // This first activity serves only as the Context for the intent builder.
        val activity = build(StoreActivity::class.java).get()
        // A ProductItem whose id is null yields an intent that makes StoreActivity finish straight
        // away during setup.
        val noId = StoreActivity.IntentBuilder.createIntent(activity, ProductItem(null, "Shirt"), null, SelectionScenario.O2O)
        val started = Robolectric.buildActivity(StoreActivity::class.java, noId).setup().get()
        assertTrue(started.isFinishing)

        // The four SelectedItem values come back under l2id, product_selected_skuCode,
        // priceGroupSequence and sku_filters, as the assertions below pair them.
        val selected = SelectedItem("L2", "SKU1", "1", arrayListOf("M"))
        val intent = StoreActivity.IntentBuilder.createIntent(activity, ProductItem("E450251", "Shirt"), selected, SelectionScenario.O2O)
        val args = Robolectric.buildActivity(StoreActivity::class.java, intent).setup().get().shown().requireArguments()
        assertEquals(listOf("E450251", "L2", "SKU1", "1"),
            listOf("product_id", "l2id", "product_selected_skuCode", "priceGroupSequence").map(args::getString))
        // sku_filters is read back as a String array although it was given as an ArrayList.
        assertEquals(listOf("M"), args.getStringArray("sku_filters")!!.toList())
    }

    @Test
    fun storeTapOutsideTheFocusedFieldClearsItsFocus() {
        val activity = build(StoreActivity::class.java).get()
        val field = EditText(activity)
        // Both views go into the fragment body container: a 1 by 1 focusable view first, then the
        // 200 by 100 field, both at the container's top-left.
        val container = activity.findViewById<FrameLayout>(R.id.fragment_body_container)
        container.addView(android.view.View(activity).apply { isFocusable = true }, 1, 1) // takes focus when the field drops it
        container.addView(field, 200, 100)
        // Idling the main looper runs layout, so the field has its 200 by 100 bounds before any
        // touch is sent.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(field.requestFocus())
        shadowOf(activity).setCurrentFocus(field) // Robolectric keeps the activity's current focus apart
        // A touch at (10, 50) falls inside the field's bounds, so the activity leaves its focus
        // alone.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 50f, 0))
        assertTrue(field.isFocused)
        // At (300, 600) the touch lies outside those bounds, so the activity clears the field's
        // focus and the small view takes it.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300f, 600f, 0))
        assertFalse(field.isFocused)
    }

    @Test
    fun personalizedStoreHandsStoreFloorMapAndGenderOn() {
        // The store id, gender, floor-map flag and list of floor-map stores are all expected
        // unchanged in the fragment's arguments.
        val activity = build(PersonalizedStoreActivity::class.java) {
            putExtra("store_id", "10101"); putExtra("selected_gender", "WOMEN"); putExtra("floor_map_enabled", true)
            putStringArrayListExtra("floor_map_enabled_stores", arrayListOf("10101"))
        }.get()
        val args: Bundle = activity.shown().requireArguments()
        assertEquals(listOf("10101", "WOMEN"), listOf("store_id", "selected_gender").map(args::getString))
        assertTrue(args.getBoolean("floor_map_enabled"))
        assertEquals(listOf("10101"), args.getStringArrayList("floor_map_enabled_stores"))
        // The shown fragment must be the navigation root, with nothing pushed above it.
        assertTrue(activity.fragNavController().isRootFragment())
    }

    @Test
    fun stylingDetailStartsInjected() {
        // Starting the activity must have run its injection, which leaves a non-null
        // androidInjector.
        val activity = build(StylingDetailActivity::class.java).get()
        assertNotNull(activity.androidInjector())
    }

}
