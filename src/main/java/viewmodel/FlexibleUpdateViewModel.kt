package viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject

/**
 * Play's flexible in-app update for the screen that observes it: an available update that has not
 * been offered yet is ready for the update dialog, then the download's progress and its end.
 */
class FlexibleUpdateViewModel @Inject constructor(val updateRepository: UpdateRepository) :
    ViewModel(), DefaultLifecycleObserver {

    private val ready = PublishSubject.create<UpdateEvent>()
    private val downloaded = BehaviorSubject.createDefault(false)
    private val listener = InstallStateUpdatedListener { onInstallStatus(it.installStatus()) }

    val updateReady: Observable<UpdateEvent> = ready
    val apkDownloaded: Observable<Boolean> = downloaded.distinctUntilChanged()
    val apkDownloading = State(false)

    override fun onCreate(owner: LifecycleOwner) {
        updateRepository.appUpdateManager.registerListener(listener)
    }

    override fun onResume(owner: LifecycleOwner) {
        updateRepository.appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                onInstallStatus(InstallStatus.DOWNLOADED)
            } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                && updateRepository.offer(info.availableVersionCode())
            ) {
                ready.onNext(UpdateEvent(updateRepository.updateManager, info))
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        updateRepository.appUpdateManager.unregisterListener(listener)
    }

    private fun onInstallStatus(status: Int) {
        apkDownloading.set(status == InstallStatus.DOWNLOADING)
        downloaded.onNext(status == InstallStatus.DOWNLOADED)
    }

    /** A value whose changes can be observed. */
    class State<T : Any>(initial: T) {
        private val subject = BehaviorSubject.createDefault(initial)
        fun observe(): Observable<T> = subject.distinctUntilChanged()
        fun set(value: T) = subject.onNext(value)
    }
}

class UpdateEvent(val updateManager: UpdateManager, val updateInfo: AppUpdateInfo)

/** Shows Play's update dialog; its result comes back to the activity with request code 1. */
class UpdateManager(private val appUpdateManager: AppUpdateManager) {
    fun showUpdateDialog(updateInfo: AppUpdateInfo, activity: Activity) {
        appUpdateManager.startUpdateFlowForResult(
            updateInfo, activity, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE), 1
        )
    }
}

/** The update that is offered, whether its dialog was shown (one time for each version), and its install. */
class UpdateRepository @Inject constructor(app: Application, val appUpdateManager: AppUpdateManager) {
    private val preferences = app.getSharedPreferences("update", Context.MODE_PRIVATE)
    private var offeredVersionCode = 0
    val updateManager = UpdateManager(appUpdateManager)

    /** Whether the version is to be offered: true unless its dialog was shown before. */
    fun offer(versionCode: Int): Boolean {
        offeredVersionCode = versionCode
        return preferences.getInt(KEY_SHOWN_VERSION, 0) != versionCode
    }

    fun markUpdateDialogShown() {
        preferences.edit().putInt(KEY_SHOWN_VERSION, offeredVersionCode).apply()
    }

    /** Installs the downloaded update; the app restarts. */
    fun install() {
        appUpdateManager.completeUpdate()
    }

    private companion object {
        const val KEY_SHOWN_VERSION = "update_dialog_shown_version"
    }
}
