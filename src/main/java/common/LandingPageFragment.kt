/*
 * Web landing page fragment whose JavaScript switch travels in its arguments: newInstance packs
 * the url, title and flag into the bundle, and onViewCreated applies the flag to the WebView
 * before the base class sets the view up.
 */
package common

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.core.os.bundleOf
import com.dorritor.ph.catalogue.R
import webview.WebViewFragment

/** A web landing page under its title, with JavaScript on or off. */
class LandingPageFragment : WebViewFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A bundle without the key reads as false.
        view.findViewById<WebView>(R.id.webView).settings.javaScriptEnabled =
            requireArguments().getBoolean(KEY_JAVASCRIPT)
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        private const val KEY_JAVASCRIPT = "javascript"

        fun newInstance(url: String, title: String, javaScriptEnabled: Boolean) = LandingPageFragment().apply {
            arguments = bundleOf(KEY_URL to url, KEY_TITLE to title, KEY_JAVASCRIPT to javaScriptEnabled)
        }
    }
}
