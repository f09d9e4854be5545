package viewmodel

import androidx.lifecycle.ViewModel
import deeplink.DeepLinkUseCase
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class DeeplinkViewModel @Inject constructor(val deepLinkUseCase: DeepLinkUseCase) : ViewModel() {
    /** The deep-link setting once loaded: whether links open the app's own screens. */
    val useDefaultRouting: Observable<Boolean> = deepLinkUseCase.defaultRoutingUpdates()
}
