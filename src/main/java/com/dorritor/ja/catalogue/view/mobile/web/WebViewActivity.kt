/*
 * Hosts a single web page screen: on creation it sets the data-bound layout, reads the URL and
 * title extras from the launching intent and, only when a URL is present, adds a new web fragment
 * for them to the layout's container. It also returns the injected dispatching injector, so
 * fragments it hosts can be injected through it.
 */
package com.dorritor.ja.catalogue.view.mobile.web

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.commit
import base.BaseActivity
import com.dorritor.ph.catalogue.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import databinding.ActivityWebviewBinding
import javax.inject.Inject
import webview.WebViewFragment

class WebViewActivity : BaseActivity(), HasAndroidInjector {
    private lateinit var binding: ActivityWebviewBinding
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    /**
     * Lazy, so the intent is first read in onCreate; it is null when the extra is absent, and then
     * no fragment is added.
     */
    private val requestUrl by lazy { intent.getStringExtra("key_request_url") }
    private val title by lazy { intent.getStringExtra("key_web_view_title") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        requestUrl?.let { url ->
            WebViewFragment.newInstance(
                url,
                title
            ).also {
                supportFragmentManager.commit {
                    add(binding.container.id, it)
                }
            }

        }
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }
}
