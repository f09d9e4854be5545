package dpay

import androidx.core.os.bundleOf
import webview.WebViewFragment

/** The bank registration page of the d Payment service: its URL in a web view under its title. */
class DPayWebViewFragment : WebViewFragment() {
    companion object {
        fun newInstance(url: String, title: String) = DPayWebViewFragment().apply {
            arguments = bundleOf(KEY_URL to url, KEY_TITLE to title)
        }
    }
}
