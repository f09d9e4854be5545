package ext

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import com.dorritor.ja.catalogue.view.mobile.product.ProductActivity
import com.dorritor.ph.catalogue.R
import io.reactivex.rxjava3.subjects.BehaviorSubject

/** Emits [value] unless the subject already holds it. */
fun <T : Any> updateValue(subject: BehaviorSubject<T>, value: T) {
    if (subject.value != value) subject.onNext(value)
}

fun hasCameraPermission(context: Context): Boolean =
    ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

/** Shows or hides the product screen's live-station banner: the live station's name, a tap goes to its view model. */
fun setLiveStationBannerVisible(activity: ProductActivity, visible: Boolean) {
    val banner = activity.binding.liveStationBanner
    val viewModel = activity.liveStationBannerViewModel
    banner.visibility = if (visible) View.VISIBLE else View.GONE
    banner.text = activity.getString(R.string.text_live_station_banner, viewModel.title.orEmpty())
    banner.setOnClickListener { viewModel.onBannerClick() }
}
