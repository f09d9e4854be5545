/*
 * newInstance stores the URL and title in the arguments bundle, and onViewCreated reads them back
 * into the inflated layout's title and WebView.
 */
package webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.dorritor.ph.catalogue.R

/** Shows its title above a WebView that loads its URL. */
open class WebViewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_webview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title is optional; without one the TextView shows no text.
        view.findViewById<TextView>(R.id.title).text = arguments?.getString(KEY_TITLE)
        view.findViewById<WebView>(R.id.webView).apply {
            // A fragment built without arguments or without a URL throws here. newInstance always
            // supplies a URL.
            loadUrl(requireArguments().getString(KEY_URL)!!)
        }
    }

    companion object {
        /**
         * These keys are shared by newInstance and onViewCreated, so both sides stay in step.
         */
        internal const val KEY_URL = "url"
        internal const val KEY_TITLE = "title"

        fun newInstance(url: String, title: String?) = WebViewFragment().apply {
            arguments = bundleOf(KEY_URL to url, KEY_TITLE to title)
        }
    }
}
