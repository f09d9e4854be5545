package com.dorritor.ja.catalogue.view.mobile.onboarding

import android.app.Application
import androidx.core.app.NotificationManagerCompat
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import com.dorritor.ph.catalogue.R
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject

/** The page the pager shows, of [count]. */
data class OnboardingPageState(val position: Int, val count: Int) {
    val isLast get() = position == count - 1
}

/** Both onboarding screens: their pages, the taps of their buttons and the onboarding state. */
class OnboardingViewModel @Inject constructor(val repository: OnboardingRepository, private val app: Application) : ViewModel() {
    val pages = OnboardingPages.allNewOnboardings

    val openHome = EventRelay<Trigger>()
    val openLogin = EventRelay<Trigger>()
    /** Asks for the notification permission before going home (the new button set). */
    val uiEvent = PublishSubject.create<Trigger>()
    val moveToNextPage = PublishSubject.create<Trigger>()
    /** Asks for the notification permission (the new onboarding's notifications page). */
    val sideEffects = PublishSubject.create<Trigger>()
    /** Messages to show: whether notifications are on. */
    val notifications = PublishSubject.create<Int>()
    val pageState = ObservableField(OnboardingPageState(0, pages.size))

    /** Whether the user completed the onboarding, as the repository last said. */
    var onboardingCompleted = false

    /** A skipped onboarding goes home at once. */
    fun setup(isSkipOnboarding: Boolean) {
        if (isSkipOnboarding) openHome.accept(Trigger)
    }

    /** Tells whether notifications are on now (after a permission request). */
    fun reload() {
        val enabled = NotificationManagerCompat.from(app).areNotificationsEnabled()
        notifications.onNext(if (enabled) R.string.text_notifications_on else R.string.text_notifications_off)
    }

    fun onNextClicked() = moveToNextPage.onNext(Trigger)

    fun onLoginClicked() = openLogin.accept(Trigger)

    fun onStartClicked() = openHome.accept(Trigger)

    fun onStartWithNotificationsClicked() = uiEvent.onNext(Trigger)

    fun onAllowNotificationsClicked() = sideEffects.onNext(Trigger)

    fun completeOnboarding() {
        if (!onboardingCompleted) repository.setCompleted()
    }
}
