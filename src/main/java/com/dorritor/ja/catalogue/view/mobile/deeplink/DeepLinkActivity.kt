/*
 * Receives deep-link intents, records how each link opened the app, and routes supported links to
 * screens through a nested router. onCreate first relaunches no-history intents, then wires the
 * flexible-update streams to dialogs and snackbars, logs a Firebase event built from the URI, and
 * filters out unsupported https links. Supported links go through the view model, either by
 * resolving an affiliate URI or by loading a routing setting. The emitted value then reaches
 * handleDeepLink, which finishes the activity when the router reports the link as handled. The
 * fragment controller is created only on that path, and back presses and fragNavController depend
 * on it.
 */
package com.dorritor.ja.catalogue.view.mobile.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import analytics.AnalyticsManager
import analytics.FirebaseAnalyticsManager

import api.Endpoint

import base.BaseActivity

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.dorritor.ph.catalogue.R

import com.google.firebase.crashlytics.FirebaseCrashlytics

import dagger.android.DispatchingAndroidInjector

import databinding.ActivityDeepLinkBinding

import deeplink.BaseDeepLinkRouter
import deeplink.DeepLinkHandler
import deeplink.DeepLinkType.*
import deeplink.DeepLinkUtils
import common.NavTab

import common.NavigationHost
import di.ViewModelFactory

import fragnav.PersonalizedStoreFragNavController

import dagger.android.HasAndroidInjector

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy

import javax.inject.Inject

import kotlin.Pair

import logging.Logger

import messaging.InAppMessaging

import navigation.Navigator

import root.RootFragment

import scanner.ScannerType

import viewmodel.FlexibleUpdateViewModel

import util.IntentUtils
import util.UriUtils
import util.ViewUtils

import backpress.BackPressHandler

import viewmodel.DeeplinkViewModel

class DeepLinkActivity : BaseActivity(), HasAndroidInjector, NavigationHost,
    PersonalizedStoreFragNavController.TransactionListener {

    /**
     * Filled by dependency injection; reading any of these lateinit fields before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var endpoint: Endpoint
    @Inject
    lateinit var analyticsManager: AnalyticsManager
    @Inject
    lateinit var firebaseAnalyticsManager: FirebaseAnalyticsManager
    /**
     * Assigned only in initFragmentNavigation, which onCreate reaches only for supported URIs; on
     * the early-finish paths it stays uninitialized.
     */
    lateinit var deepLinkFragNavController: PersonalizedStoreFragNavController

    lateinit var binding: ActivityDeepLinkBinding
    lateinit var flexibleUpdateViewModel: FlexibleUpdateViewModel
    lateinit var deeplinkViewModel: DeeplinkViewModel
    /**
     * Holds every Rx subscription made in onCreate so that onDestroy can cancel them together.
     */
    val disposables: CompositeDisposable = CompositeDisposable()

    companion object Utils {
        // Zero is the result of masking the intent flags when FLAG_ACTIVITY_NO_HISTORY is absent.
        private const val DEFAULT_VALUE = 0

        // Builds a router with scanFallback fixed to false and hands the URI to DeepLinkHandler.
        // The activity finishes only when handle returns true; a false result, as from SCAN or
        // PAYMENT_STATUS, keeps it open.
        fun DeepLinkActivity.handleDeepLink(uri: Uri, preferDefault: Boolean) =
            DeepLinkHandler(DeepLinkRouter(navigator, endpoint, preferDefault, false, this)).handle(uri)
                .takeIf { it }?.let { finish() }
    }

    /**
     * Must run after the binding is set, because the container id comes from it, and before any
     * routing that shows fragments.
     */
    fun initFragmentNavigation(savedInstanceState: Bundle?) {
        deepLinkFragNavController = PersonalizedStoreFragNavController(supportFragmentManager, binding.fragmentContainer.id).apply {
            listener = this@DeepLinkActivity
            setRootFragments(listOf(RootFragment()))
            initialize(savedInstanceState)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A nonzero mask means the caller asked for no history. cloneFilter copies action, data,
        // type, component and categories but not flags or extras, so the relaunched copy arrives
        // without the flag and proceeds normally.
        if (intent.flags and Intent.FLAG_ACTIVITY_NO_HISTORY != DEFAULT_VALUE) {
            startActivity(intent.cloneFilter())
            finish()
            return
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_deep_link)
        flexibleUpdateViewModel = ViewModelProvider(this, viewModelFactory)[FlexibleUpdateViewModel::class.java]
        deeplinkViewModel = ViewModelProvider(this, viewModelFactory)[DeeplinkViewModel::class.java]
        lifecycle.addObserver(flexibleUpdateViewModel)
        // An update event silences in-app messages, records the display in both analytics systems,
        // shows the dialog against this activity, and then marks the dialog as shown.
        flexibleUpdateViewModel.updateReady.observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            ThrowableLogger,
            EmptyAction,
            { updateEvent ->
                InAppMessaging.getInstance().setMessagesSuppressed(true)
                with(analyticsManager) {
                    sendEvent("Update", "Display", "UpdateDialog")
                }
                with(firebaseAnalyticsManager) {
                    logEvent("update_dialog", "display_dialog", "apk_download_complete_snackbar")
                }
                updateEvent.updateManager.showUpdateDialog(updateEvent.updateInfo, this)
                flexibleUpdateViewModel.updateRepository.markUpdateDialogShown()
            }
        ).addTo(disposables)

        flexibleUpdateViewModel.apkDownloaded.observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onNext = {
                if (it) {
                    analyticsManager.sendEvent("Update", "Display", "APKDownloadCompleteSnackbar")
                    firebaseAnalyticsManager.logEvent(
                        "update_dialog", "display_dialog", "apk_download_complete_snackbar"
                    )
                    // The indefinite snackbar stays until acted on. Its action text is recoloured
                    // by reaching into the first child of the snackbar view, which must be a
                    // SnackbarContentLayout or the cast throws.
                    Snackbar.make(binding.root, R.string.text_app_update_snackbar_title, Snackbar.LENGTH_INDEFINITE).apply {
                        val textColor = ContextCompat.getColor(this@DeepLinkActivity, R.color.secondary_teal)
                        ((view as ViewGroup).getChildAt(0) as SnackbarContentLayout).run {
                            actionView.setTextColor(textColor)
                        }
                        setAction(R.string.text_app_update_snackbar_button) { flexibleUpdateViewModel.updateRepository.install() }
                        show()
                    }
                }
            }
        ).addTo(disposables)

        flexibleUpdateViewModel.apkDownloading.observe().observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onNext = {
                if (it) {
                    Snackbar.make(binding.root, R.string.text_app_apk_downloading_snackbar_title, Snackbar.LENGTH_INDEFINITE).show()
                }
            }
        ).addTo(disposables)

        Logger.debug(IntentUtils.toLogString(intent))

        // A missing intent or missing data becomes Uri.EMPTY, so the label falls to "others" and
        // the filter below finishes the activity.
        val data = getIntent()?.data ?: Uri.EMPTY
        val eventAction = if (UriUtils.hasCustomScheme(data)) "startup_app_by_custom_url"
                        else "startup_app_by_universal_links_app_link"
        // Known link types map to fixed labels. Anything else is labelled as affiliate when
        // DeepLinkUtils recognises it, otherwise "others".
        val eventLabel = when (DeepLinkHandler.match(data)) {
            HOME.id -> "home"
            PRODUCT_DETAIL.id -> "pdp"
            FAVORITE_PRODUCTS.id -> "wishlist"
            SCAN.id -> "scan"
            PRODUCT_SEARCH.id -> "search_result"
            MESSAGES.id -> "message"
            COUPONS.id -> "coupon"
            MEMBER.id -> "membership"
            else -> if (DeepLinkUtils.isAffiliateUri(data)) "affilate" else "others"
        }
        // Absent UTM parameters become empty strings and are left out of the event bundle below.
        val urlUtmSource = data.getQueryParameter("utm_source") ?: ""
        val urlUtmMedium = data.getQueryParameter("utm_medium") ?: ""
        val urlUtmCampaign = data.getQueryParameter("utm_campaign") ?: ""
        val urlUtmTerm = data.getQueryParameter("utm_term") ?: ""
        val urlUtmContent = data.getQueryParameter("utm_content") ?: ""
        // custom scheme links carry their target in the host, so it is joined with the path
        val urlPath = if (UriUtils.hasCustomScheme(data)) {
            // For a custom-scheme URI with host "a" and path "/b" this gives "a/b"; with no path
            // it gives "a".
            val host = data.host ?: ""
            val path = data.path
            if (path.isNullOrEmpty()) host else host + path
        } else {
            data.path ?: ""
        }
        with(firebaseAnalyticsManager) {
            logEvent(
                bundleOf(
                    Pair("ua_event_category", "deep_link"),
                    Pair("ua_event_action", eventAction),
                    Pair("ua_event_label", eventLabel),
                    Pair("url_path", urlPath)
                ).apply {
                    if (ViewUtils.hasText(urlUtmSource)) putString("utm_source", urlUtmSource)
                    if (ViewUtils.hasText(urlUtmMedium)) putString("utm_medium", urlUtmMedium)
                    if (ViewUtils.hasText(urlUtmCampaign)) putString("utm_campaign", urlUtmCampaign)
                    if (ViewUtils.hasText(urlUtmTerm)) putString("utm_term", urlUtmTerm)
                    if (ViewUtils.hasText(urlUtmContent)) putString("utm_content", urlUtmContent)
                    // Activity.referrer can be null, for example when the launcher did not supply
                    // one, and then no referrer_domain key is added.
                    val referrerHost = referrer?.host
                    if (ViewUtils.hasText(referrerHost)) putString("referrer_domain", referrerHost)
                },
                "ua_event"
            )
        }


        // Custom-scheme links always pass. https links pass only for product detail, payment
        // status, member, in-app message or affiliate URIs, and all others end the activity here.
        if (!(UriUtils.hasCustomScheme(data)
            || DeepLinkUtils.isDeepLinkOf(data, PRODUCT_DETAIL)
            || DeepLinkUtils.isDeepLinkOf(data, PAYMENT_STATUS)
            || DeepLinkUtils.isDeepLinkOf(data, MEMBER)
            || DeepLinkUtils.isDeepLinkOf(data, IN_APP_MESSAGE)
            || DeepLinkUtils.isAffiliateUri(data))) {
            Logger.warn("The URI $data is not supported.")
            finish()
            return
        }

        if (DeepLinkUtils.isAffiliateUri(data)) {
            // Resolution is started before the subscription below, and the navigation stack is
            // built in between so that routed fragments have a container.
            deeplinkViewModel.deepLinkUseCase.resolveAffiliateUri(data)
            initFragmentNavigation(savedInstanceState)
            // Every resolved URI is routed with preferDefault set to true. A resolution error only
            // logs the original URI and leaves the activity open.
            deeplinkViewModel.deepLinkUseCase.affiliateUriUpdates().subscribeBy(
                onError = AffiliateUriErrorLogger(data),
                onNext = { handleDeepLink(it, true) }
            ).addTo(disposables)
        } else {
            deeplinkViewModel.deepLinkUseCase.loadDeepLinkSetting()
            initFragmentNavigation(savedInstanceState)
            // The emitted flag chooses between default routing and the browser path for product
            // links in DeepLinkRouter.
            deeplinkViewModel.useDefaultRouting.subscribeBy(
                onNext = { handleDeepLink(data, it) }
            ).addTo(disposables)
        }


    }

    /**
     * Only request code 1 is inspected. Its OK and CANCELED results are counted as update or
     * cancel clicks, and every other code or result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> when (resultCode) {
                Activity.RESULT_OK -> {
                    with(analyticsManager) {
                        sendEvent("Update", "Click", "UpdateButton")
                    }
                    with(firebaseAnalyticsManager) {
                        logEvent("update_dialog", "click_button", "update")
                    }
                }
                Activity.RESULT_CANCELED -> {
                    with(analyticsManager) {
                        sendEvent("Update", "Click", "CancelButton")
                    }
                    with(firebaseAnalyticsManager) {
                        logEvent("update_dialog", "click_button", "cancel")
                    }
                }
            }
        }
    }

    /**
     * Error handler for the update stream that sends each throwable both to Logger.report and to
     * Crashlytics.
     */
    object ThrowableLogger : Function1<Throwable, kotlin.Unit> {
        override operator fun invoke(throwable : Throwable) {
            Logger
                .report(throwable)
            FirebaseCrashlytics.getInstance()
                .recordException(throwable)
        }
    }

    /**
     * No-op completion handler, passed positionally ahead of onNext in the update subscription.
     */
    object EmptyAction : Function0<kotlin.Unit> {
        override operator fun invoke() {
        }
    }

    /**
     * Keeps the URI that failed so the log names it; the throwable itself is discarded.
     */
    class AffiliateUriErrorLogger(private val uri: Uri) : Function1<Throwable, kotlin.Unit> {
        override operator fun invoke(throwable : Throwable) {
            Logger
                .error("The affiliate URI $uri is not valid.")
        }
    }

    /**
     * The Boolean returned by route tells DeepLinkHandler whether the link is fully handled, and a
     * true result makes handleDeepLink finish the activity. Types not matched here fall through to
     * BaseDeepLinkRouter.
     */
    class DeepLinkRouter(private val navigator: Navigator, endpoint: Endpoint, private val preferDefault: kotlin.Boolean,
                         private val scanFallback: kotlin.Boolean, private val activity: DeepLinkActivity)
        : BaseDeepLinkRouter(endpoint, navigator, "") {

        override fun route(identifier: kotlin.Int, uri: android.net.Uri) = when (identifier) {
            HOME.id -> {
                navigator.openHome()
                true
            }
            PRODUCT_DETAIL.id -> {
                // With preferDefault off, the product URL goes to the Chrome package in a new
                // task. If startActivitySafely reports failure, the base router handles it
                // instead.
                if (preferDefault) {
                    super.route(identifier, uri)
                } else {
                    val appId = "com.android.chrome"
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setPackage(appId)
                    if (!ViewUtils.startActivitySafely(navigator.context, intent)) super.route(identifier, uri) else true
                }
            }
            MEMBER.id -> {
                navigator.openHome(NavTab.MEMBERSHIP)
                true
            }
            // Both branches return false, so the activity stays open behind the scanner. With
            // scanFallback false, as handleDeepLink always passes, the camera barcode scanner
            // opens.
            SCAN.id -> {
                if (scanFallback) {
                    super.route(identifier, uri)
                    false
                } else {
                    navigator.openScanner(ScannerType.CAMERA_BARCODE_READER)
                    false
                }
            }
            IN_APP_MESSAGE.id -> {
                uri.toString().run {
                    ViewUtils.findFirstMatch(this, "https://.*".toRegex())
                }.run {
                    if (isEmpty()) {
                        Logger
                            .warn("The URI $uri is not supported.")
                    } else {
                        navigator.openUri(Uri.parse(this), "")
                    }
                }
                // Returns true even when nothing was opened, so an unusable in-app message link
                // still ends the activity.
                true
            }
            WEB_HOME.id -> {
                navigator.openHome()
                true
            }
            PAYMENT_STATUS.id -> {
                // Opens the redirectUrl query value in a cart-titled web view with the session
                // cookie; without that parameter nothing opens. It returns false either way, so
                // the activity remains.
                uri.getQueryParameter("redirectUrl")?.run {
                    navigator.openWebView(this, activity.getString(R.string.text_cart),
                     isHttpOnly = false, hasSessionCookie = true, additionUrl = null)
                }
                false
            }
            else -> super.route(identifier, uri)
        }
    }

    override fun onBackPressed() {
        // A current fragment that implements BackPressHandler takes over first and is given finish
        // to call when it wants to leave.
        if(onBackPressedDispatcher.hasEnabledCallbacks()){
            val fragment: Fragment? = deepLinkFragNavController.getCurrentFrag()

            if (fragment is BackPressHandler) {
                fragment.handleBack { finish() }
                return
            }
        }

        // A single fragment on the controller's stack ends the activity. A current stack deeper
        // than two pops one fragment and keeps the activity; every other case finishes.
        if (deepLinkFragNavController.mFragmentStack.size == 1) {
            finish()
        } else {
            val currentStack = deepLinkFragNavController.getCurrentStack()
            if (currentStack != null && currentStack.size > 2) {
                deepLinkFragNavController.stackStrategy.popFragment(deepLinkFragNavController.defaultTransactionOptions)
                return
            }
        }
        finish()
    }

    override fun androidInjector() = androidInjector

    override fun onTabTransaction() {}

    override fun onFragmentTransaction(transactionType: PersonalizedStoreFragNavController.TransactionType) {}

    override fun fragNavController() = deepLinkFragNavController

    override fun onDestroy() {
        // Disposing before super stops update and routing callbacks from touching views or
        // finishing an activity that is being destroyed.
        disposables.dispose()
        super.onDestroy()
    }
}
