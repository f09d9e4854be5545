package deeplink

import android.content.UriMatcher
import android.net.Uri
import util.UriUtils

/** Routes a link by the id of the DeepLinkType it matches. */
class DeepLinkHandler(private val router: BaseDeepLinkRouter) {

    /** Whether the link was handled to its end. */
    fun handle(uri: Uri): Boolean = router.route(match(uri), uri)

    companion object {
        private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            DeepLinkType.values().forEach { type ->
                val custom = type.customPath.split('/', limit = 2)
                addURI(custom[0], custom.getOrNull(1), type.id)
                addURI(DeepLinkUtils.WEB_HOST, type.webPath, type.id)
            }
        }

        /** The id of the DeepLinkType that [uri] is a link of, else -1. */
        @JvmStatic
        fun match(uri: Uri): Int {
            if (!UriUtils.hasCustomScheme(uri) && uri.scheme != "https") return UriMatcher.NO_MATCH
            // A custom-scheme link has its type in the host; one with a host only is matched by its host.
            return matcher.match(uri.buildUpon().path(uri.path?.trimEnd('/')).build())
        }
    }
}
