/*
 * The launch activity. With legacy feature flags it moves straight to home and finishes. Otherwise
 * it shows a splash animation and moves to home when the animation ends. Either way, onCreate then
 * publishes four dynamic launcher shortcuts that open the home activity and records the home tab
 * as selected. Each shortcut's action is the package name, a dot and its id; for example
 * "itemSearch" gives "<packageName>.itemSearch".
 */
package com.dorritor.ja.catalogue.view.mobile.startup

import android.animation.Animator
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Bundle

import com.dorritor.ja.catalogue.view.mobile.home.HomeActivity
import com.dorritor.ph.catalogue.R

import androidx.databinding.DataBindingUtil

import preferences.CommonPreferences

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector

import config.FeatureFlagsConfiguration
import common.NavTab
import config.LegacyFeatureFlags

import base.BaseActivity

import navigation.Navigator

import databinding.StartupBinding

import dagger.android.HasAndroidInjector

import javax.inject.Inject

class StartupActivity : BaseActivity(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var commonPreferences: CommonPreferences

    @Inject
    lateinit var featureFlagsConfiguration: FeatureFlagsConfiguration

    private lateinit var binding: StartupBinding

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is only inflated in the animated branch, so binding must not be touched on
        // the legacy path.
        if (featureFlagsConfiguration is LegacyFeatureFlags) {
            navigator.navigateToHome(intent = intent)
            // finish() does not stop onCreate; the shortcut and tab code below still runs on this
            // path.
            finish()
        } else {
            binding = DataBindingUtil.setContentView(this, R.layout.activity_startup)

            binding.splash.lottie.animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    // Listeners are dropped first so a later end event cannot navigate and finish
                    // a second time.
                    binding.splash.lottie.animator.removeAllListeners()
                    navigator.navigateToHome(intent = intent)
                    finish()
                }

                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        // Labels, icons and shortcutIds are read by the same index, so all three lists must stay
        // the same length and order.
        val shortcutsStrings = listOf(
            getString(R.string.text_contextual_menu_membership_title),
            getString(R.string.text_contextual_menu_item_search_title),
            getString(R.string.text_contextual_menu_order_history_title),
            getString(R.string.text_contextual_menu_store_locator_title)
        )

        val drawables = listOf(
            R.drawable.ic_contextual_membership,
            R.drawable.ic_contextual_search,
            R.drawable.ic_contextual_order_history,
            R.drawable.ic_contextual_store_locator
        )

        val shortcuts = mutableListOf<ShortcutInfo>()
        val shortcutManager = getSystemService(ShortcutManager::class.java)
        // Iterates over shortcutIds, so a longer shortcutIds list would index past the ends of the
        // labels and icons lists.
        for (i in shortcutIds.indices) {
            shortcuts.add(
                ShortcutInfo.Builder(this, shortcutIds[i])
                    .setShortLabel(shortcutsStrings[i])
                    .setLongLabel(shortcutsStrings[i])
                    .setIcon(Icon.createWithResource(this, drawables[i]))
                    .setIntents(
                        arrayOf(
                            Intent(this, HomeActivity::class.java)
                                .setAction("${packageName}.${shortcutIds[i]}")
                        )
                    )
                    .build()
            )
        }
        // Assigning the list replaces every dynamic shortcut published before with these four.
        shortcutManager.dynamicShortcuts = shortcuts

        // Runs on both paths, so each launch resets the selected tab to home.
        commonPreferences.setSelectedTabIndex(NavTab.HOME.index)
    }

    companion object {
        /**
         * Each id names a shortcut and, after the package name and a dot, the action of the intent
         * it opens.
         */
        private val shortcutIds = listOf(
            "membership",
            "itemSearch",
            "orderHistory",
            "storeLocator"
        )
    }
}
