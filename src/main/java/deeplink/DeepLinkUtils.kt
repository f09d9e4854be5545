package deeplink

import android.net.Uri

object DeepLinkUtils {
    /** The host of the shop's web pages that the app opens links of. */
    const val WEB_HOST = "www.shop.example"

    /** The host of the affiliate network's links, which carry the link they stand for in their `url` parameter. */
    const val AFFILIATE_HOST = "click.shop.example"

    @JvmStatic
    fun isDeepLinkOf(uri: Uri, type: DeepLinkType): Boolean = DeepLinkHandler.match(uri) == type.id

    @JvmStatic
    fun isAffiliateUri(uri: Uri): Boolean = uri.scheme == "https" && uri.host == AFFILIATE_HOST
}
