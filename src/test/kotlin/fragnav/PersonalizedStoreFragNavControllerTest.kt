/*
 * Checks a fragment navigation controller that keeps one fragment stack per tab in a single
 * container of a plain FragmentActivity. Each test gets a new activity and a controller whose host
 * reports two tabs and records which root it builds, and whose listener records each tab switch
 * and each push or pop by name, with defaultIndex selecting tab 1 at start. initialize runs before
 * any push, switch or pop. The tests cover building roots lazily, detaching hidden fragments,
 * popping down to but never past the root, and restoring stacks from saved state.
 */
package fragnav

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dorritor.ph.catalogue.R
import fragnav.PersonalizedStoreFragNavController.TransactionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersonalizedStoreFragNavControllerTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().apply {
        // The controller shows fragments in this container id, so the content view is set before
        // the controller is built.
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
    }
    private val created = mutableListOf<Int>()
    private val events = mutableListOf<String>()
    private val controller = PersonalizedStoreFragNavController(activity.supportFragmentManager, R.id.fragment_container).apply {
        host = object : PersonalizedStoreFragNavController.RootProvider {
            override fun getTabCount() = 2
            override fun createRootFragment(index: Int) = Fragment().also { created += index }
        }
        listener = object : PersonalizedStoreFragNavController.TransactionListener {
            override fun onTabTransaction() { events += "tab" }
            override fun onFragmentTransaction(transactionType: TransactionType) { events += transactionType.name }
        }
        defaultIndex = 1
    }

    @Test
    fun keepsOneStackPerTabAndBuildsEachRootWhenItsTabIsFirstShown() {
        // At first only the root of the default tab, index 1, is built.
        controller.initialize(null)
        assertEquals(listOf(1), created)
        val root = controller.currentFragment()!!
        val pushed = Fragment()
        // Pushing detaches the fragment below rather than removing it.
        controller.pushFragment(pushed, controller.rootTab)
        assertSame(pushed, controller.currentFragment())
        assertTrue(root.isDetached)
        assertFalse(controller.isRootFragment)

        // The first switch to tab 0 builds its root; switching back reuses tab 1's stack of two
        // without building anything, and every event besides the push is a tab event.
        controller.switchTab(0)
        assertEquals(listOf(1, 0), created)
        assertTrue(controller.isAtRoot)
        assertTrue(pushed.isDetached)
        controller.switchTab(1)
        assertSame(pushed, controller.currentFragment())
        assertEquals(2, controller.getCurrentStack()!!.size)
        assertEquals(listOf(1, 0), created)
        assertEquals(listOf("tab", "PUSH", "tab", "tab"), events)
    }

    @Test
    fun popsOneFragmentOrAllButTheRootAndNeverTheRoot() {
        controller.initialize(null)
        val root = controller.currentFragment()!!
        val first = Fragment()
        val second = Fragment()
        controller.pushFragment(first, controller.transactionOptions)
        controller.pushFragment(second, controller.transactionOptions)

        // A pop removes the top fragment from the fragment manager and reattaches the one beneath
        // it.
        assertTrue(controller.popController.tryPopFragment(controller.transactionOptions))
        assertSame(first, controller.currentFragment())
        assertFalse(first.isDetached)
        assertNull(second.fragmentManager)

        controller.pushFragment(second, controller.transactionOptions)
        // popToRoot removes every pushed fragment so only the root stays in the fragment manager,
        // and popping at the root returns false and posts no event.
        controller.popToRoot(controller.rootTab)
        assertSame(root, controller.currentFragment())
        assertEquals(listOf(root), activity.supportFragmentManager.fragments)
        assertFalse(controller.historyController.popFragment(controller.rootTab))
        assertEquals(listOf("tab", "PUSH", "PUSH", "POP", "PUSH", "POP"), events)
    }

    @Test
    fun restoresTheSavedStacksAndTabFromTheFragmentManager() {
        controller.initialize(null)
        val pushed = Fragment()
        controller.pushFragment(pushed, controller.rootTab)
        controller.switchTab(0)
        // The state is saved with tab 0 current and tab 1 holding two fragments.
        val state = android.os.Bundle().also(controller::saveState)

        val restored = PersonalizedStoreFragNavController(activity.supportFragmentManager, R.id.fragment_container)
        // The new controller gets fresh roots, yet restore brings back the saved stacks through
        // the fragment manager: tab 0 with one fragment, tab 1 with two, and the pushed instance
        // itself.
        restored.setRootFragments(listOf(Fragment(), Fragment()))
        PersonalizedStoreFragNavController.restore(restored, state)
        assertEquals(0, restored.currentTab)
        assertEquals(listOf(1, 2), restored.mFragmentStack.map { it.size })
        restored.switchTab(1)
        assertSame(pushed, restored.currentFragment())
    }
}
