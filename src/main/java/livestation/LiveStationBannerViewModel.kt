package livestation

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject

/** The live-station banner: the schedule fetched, whether the station is live, on which pages the banner shows, its taps. */
class LiveStationBannerViewModel @Inject constructor(val liveStationRepository: LiveStationRepository) : ViewModel() {
    private var liveStation: LiveStation? = null
    private val clicks = PublishSubject.create<ClickData>()

    var isLiveStationStarted = false
    val bannerVisible = ObservableBoolean(false)
    val bannerClicked: Observable<ClickData> = clicks

    /** The start and end of each schedule fetched; the station counts as started when it is live now. */
    val alarmSchedule: Observable<AlarmData> = liveStationRepository.liveStation.map { station ->
        liveStation = station
        isLiveStationStarted = station.isLive(System.currentTimeMillis())
        AlarmData(station.startTime, station.endTime)
    }

    val title: String?
        get() = liveStation?.name

    fun isBannerEnabled(page: LiveStationPage): Boolean = liveStation?.bannerPages.orEmpty().contains(page.name)

    fun onBannerClick() {
        liveStation?.let { clicks.onNext(ClickData(it.screenName, it.name, it.id)) }
    }

    override fun onCleared() = liveStationRepository.dispose()
}
