package deeplink

import android.net.Uri
import config.FeatureFlagsConfiguration
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject
import util.UriUtils

/**
 * The deep-link setting (whether links are routed to the app's own screens) and the links that affiliate links
 * stand for: an affiliate link carries its link, encoded, in its `url` parameter.
 */
class DeepLinkUseCase @Inject constructor(private val featureFlags: FeatureFlagsConfiguration) {
    private val defaultRouting = BehaviorSubject.create<Boolean>()
    private val affiliateUris = BehaviorSubject.create<Uri>()

    fun loadDeepLinkSetting() = defaultRouting.onNext(featureFlags.deepLinkDefaultRouting())

    fun defaultRoutingUpdates(): Observable<Boolean> = defaultRouting

    /** Resolves the link to the shop's link or custom-scheme link in its `url` parameter; an error when it has none. */
    fun resolveAffiliateUri(uri: Uri) {
        val target = uri.getQueryParameter("url")?.let(Uri::parse)
        if (target != null && (target.scheme == UriUtils.CUSTOM_SCHEME || target.host == DeepLinkUtils.WEB_HOST)) {
            affiliateUris.onNext(target)
        } else {
            affiliateUris.onError(IllegalArgumentException("No link in $uri"))
        }
    }

    fun affiliateUriUpdates(): Observable<Uri> = affiliateUris
}
