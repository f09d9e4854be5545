package deeplink

import android.net.Uri
import api.Endpoint
import common.NavTab
import navigation.Navigator
import scanner.ScannerType

/**
 * The app's screen for each kind of link, opened through the navigator. [title] is the title of the web pages it
 * opens. route returns whether the link was handled to its end.
 */
open class BaseDeepLinkRouter(private val endpoint: Endpoint, private val navigator: Navigator, private val title: String) {

    open fun route(identifier: Int, uri: Uri): Boolean = when (identifier) {
        DeepLinkType.HOME.id, DeepLinkType.WEB_HOME.id -> {
            navigator.openHome()
            true
        }
        DeepLinkType.PRODUCT_DETAIL.id -> {
            navigator.openProduct(checkNotNull(uri.lastPathSegment))
            true
        }
        DeepLinkType.FAVORITE_PRODUCTS.id -> {
            navigator.openHome(NavTab.WISHLIST)
            true
        }
        DeepLinkType.SCAN.id -> {
            navigator.openScanner(ScannerType.CAMERA_BARCODE_READER)
            true
        }
        DeepLinkType.PRODUCT_SEARCH.id -> {
            navigator.openProductSearch(fromDeepLink = true)
            true
        }
        DeepLinkType.MESSAGES.id -> {
            navigator.openHome(NavTab.NOTIFICATION)
            true
        }
        DeepLinkType.COUPONS.id -> {
            navigator.openWebView(endpoint.webUrl + "member/coupon", title)
            true
        }
        DeepLinkType.MEMBER.id -> {
            navigator.openHome(NavTab.MEMBERSHIP)
            true
        }
        else -> false
    }
}
