/*
 * Launches WebViewActivity with string extras. With a request URL, the container must hold a
 * WebViewFragment, the title view must show the given title and the WebView must load the URL.
 * Without a URL, no fragment or view is added.
 */
package com.dorritor.ja.catalogue.view.mobile.web

import android.content.Intent
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.dorritor.ph.catalogue.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webview.WebViewFragment

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    private fun start(vararg extras: Pair<String, String>): WebViewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
        // Only the given pairs are put, so a test that omits a key leaves that extra absent.
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsTheTitleAndLoadsTheRequestedUrl() {
        val activity = start("key_request_url" to "https://www.shop.example/jp/ja/", "key_web_view_title" to "Shop")
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container)
        // Compares exact classes, so a subclass of WebViewFragment would fail.
        assertEquals(WebViewFragment::class.java, fragment!!.javaClass)
        assertEquals("Shop", activity.findViewById<TextView>(R.id.title).text.toString())
        val webView = activity.findViewById<WebView>(R.id.webView)
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        assertEquals("https://www.shop.example/jp/ja/", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun withoutUrlTheContainerStaysEmpty() {
        val activity = start()
        // Both the container's views and the fragment manager must be empty.
        assertEquals(0, activity.findViewById<FrameLayout>(R.id.container).childCount)
        assertEquals(0, activity.supportFragmentManager.fragments.size)
    }
}
