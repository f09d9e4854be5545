package com.dorritor.ja.catalogue.view.mobile.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.commit
import base.BaseActivity
import com.dorritor.ja.catalogue.view.mobile.product.ProductFragment
import com.dorritor.ja.catalogue.view.mobile.store.SelectionScenario
import com.dorritor.ja.catalogue.view.mobile.store.StoreActivity
import com.dorritor.ph.catalogue.R
import common.NavTab
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import databinding.ActivityFragmentContainerBinding
import javax.inject.Inject
import membership.MembershipFragment
import navigation.Navigator
import notification.NotificationFragment
import wishlist.WishListFragment

/** Home: shows the tab it is asked for; a launcher shortcut with no tab opens its screen over home. */
class HomeActivity : BaseActivity(), HasAndroidInjector {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var navigator: Navigator

    private lateinit var binding: ActivityFragmentContainerBinding

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fragment_container)
        if (savedInstanceState == null) open(intent)
    }

    /** A HomeActivity already in the task is reused (CLEAR_TOP with SINGLE_TOP) and shows the tab asked for. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        open(intent)
    }

    private fun open(intent: Intent) {
        when (intent.action?.removePrefix("$packageName.")) {
            "itemSearch" -> navigator.openProductSearch()
            "storeLocator" -> startActivity(StoreActivity.IntentBuilder.createIntent(this, null, null, SelectionScenario.O2O))
            "orderHistory" -> navigator.openOrderHistory()
        }
        val tab = tabOf(this, intent)
        val root = when (tab) {
            NavTab.WISHLIST -> WishListFragment()
            NavTab.NOTIFICATION -> NotificationFragment()
            NavTab.MEMBERSHIP -> MembershipFragment()
            else -> ProductFragment.newInstance(true)
        }
        supportFragmentManager.commit { replace(binding.fragmentBodyContainer.id, root, tab.tag) }
    }

    companion object {
        /** The extra that names the tab to show by its tag. */
        const val EXTRA_TAB = "tab"

        /** The tab an intent asks for: by tag (openHome, a toolbar reselection) or a shortcut's action; HOME otherwise. */
        fun tabOf(context: Context, intent: Intent): NavTab {
            val tag = intent.getStringExtra(EXTRA_TAB) ?: intent.getStringExtra("fromToolbarReselectionClick")
                ?: intent.action?.removePrefix("${context.packageName}.")
            return NavTab.values().firstOrNull { it.tag == tag } ?: NavTab.HOME
        }
    }
}
