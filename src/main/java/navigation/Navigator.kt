package navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.ActivityCompat
import api.Endpoint
import com.dorritor.ja.catalogue.view.mobile.home.HomeActivity
import com.dorritor.ja.catalogue.view.mobile.login.AccountRegistrationActivity
import com.dorritor.ja.catalogue.view.mobile.login.NewWebLoginActivity
import com.dorritor.ja.catalogue.view.mobile.product.ProductActivity
import com.dorritor.ja.catalogue.view.mobile.productsearch.ProductSearchActivity
import com.dorritor.ja.catalogue.view.mobile.web.WebViewActivity
import com.dorritor.ph.catalogue.R
import common.NavTab
import common.NavigationHost
import ext.RequestSize
import fragnav.PersonalizedStoreFragNavController
import javax.inject.Inject
import scan.ScanMode
import scanner.ScannerActivity
import scanner.ScannerType

/** Opens the app's screens from the activity it serves. */
class Navigator @Inject constructor(private val activity: Activity, private val endpoint: Endpoint) {
    val context: Context
        get() = activity

    /** Home, handing on the data and extras of the intent that started the app. */
    fun navigateToHome(intent: Intent) {
        activity.startActivity(Intent(activity, HomeActivity::class.java).setData(intent.data).putExtras(intent))
    }

    fun openHome(tab: NavTab = NavTab.HOME) {
        activity.startActivity(Intent(activity, HomeActivity::class.java).putExtra(HomeActivity.EXTRA_TAB, tab.tag))
    }

    /** Where the bottom bar's tooltip leads: home. */
    fun openTooltipDestination() = openHome()

    /** The navigation of the activity served, when it hosts one. */
    fun currentNavController(): PersonalizedStoreFragNavController? = (activity as? NavigationHost)?.fragNavController()

    /** The sign-in screens: registration, or login (the login id, return URL and referrer are not used by them). */
    fun openAccount(register: Boolean, loginId: String?, returnUrl: String?, referrer: String?) {
        val screen = if (register) AccountRegistrationActivity::class.java else NewWebLoginActivity::class.java
        activity.startActivity(Intent(activity, screen))
    }

    fun openBarcodeScanner() = openScanner(ScannerType.CAMERA_BARCODE_READER)

    fun openScanner(type: ScannerType) {
        activity.startActivity(Intent(activity, ScannerActivity::class.java).putExtra(ScannerActivity.EXTRA_TYPE, type.name))
    }

    /** Asks for the permission the scan needs; the result comes back to the activity under the mode's ordinal. */
    fun requestPermission(mode: ScanMode) {
        ActivityCompat.requestPermissions(activity, arrayOf(mode.permission), mode.ordinal)
    }

    fun openProductSearch(fromDeepLink: Boolean = false) {
        activity.startActivity(Intent(activity, ProductSearchActivity::class.java).putExtra("from_deep_link", fromDeepLink))
    }

    /** The product screen on the product's detail, with images of the middle size. */
    fun openProduct(productId: String) {
        activity.startActivity(Intent(activity, ProductActivity::class.java)
            .putExtra("productId", productId).putExtra("requestSize", RequestSize.MEDIUM))
    }

    fun openOrderHistory() = openWebView(endpoint.webUrl + "member/orderhistory",
        activity.getString(R.string.text_contextual_menu_order_history_title))

    fun openLiveStation(id: String) = openWebView(endpoint.webUrl + "livestation/" + id,
        activity.getString(R.string.title_live_station))

    fun openUri(uri: Uri, title: String) = openWebView(uri.toString(), title)

    /**
     * The page at [url] (with [additionUrl] appended) in the app's web view. Its web view keeps no session of its own,
     * so the cookie flags change nothing here.
     */
    fun openWebView(url: String, title: String?, isHttpOnly: Boolean = false, hasSessionCookie: Boolean = false,
                    additionUrl: String? = null) {
        activity.startActivity(Intent(activity, WebViewActivity::class.java)
            .putExtra("key_request_url", url + additionUrl.orEmpty())
            .putExtra("key_web_view_title", title))
    }
}
