package util

import android.net.Uri

object UriUtils {
    /** The app's own URI scheme, which its custom-scheme deep links use. */
    const val CUSTOM_SCHEME = "catalogue"

    @JvmStatic
    fun hasCustomScheme(uri: Uri): Boolean = uri.scheme == CUSTOM_SCHEME
}
