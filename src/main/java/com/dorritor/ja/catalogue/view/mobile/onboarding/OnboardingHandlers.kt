package com.dorritor.ja.catalogue.view.mobile.onboarding

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.isVisible
import androidx.databinding.ObservableField
import androidx.viewpager2.widget.ViewPager2
import api.Endpoint
import com.dorritor.ja.catalogue.view.mobile.login.NewWebLoginActivity
import com.google.android.material.snackbar.Snackbar
import flags.OnboardingFlag
import io.reactivex.rxjava3.functions.Consumer
import navigation.Navigator
import kotlin.jvm.internal.Ref

/** Passes each value to [handler]; [number] selects nothing. */
class ConsumerWrapper<T : Any>(@Suppress("UNUSED_PARAMETER") number: Int, private val handler: Consumer<in T>) : Consumer<T> {
    override fun accept(value: T) = handler.accept(value)
}

private fun navigator(activity: Activity) = Navigator(activity, Endpoint(activity.application))

/** The new onboarding's open-home: home, then the onboarding closes. */
class NavigateHandler(private val activity: Activity) : Consumer<Trigger> {
    override fun accept(trigger: Trigger) {
        navigator(activity).openHome()
        activity.finish()
    }
}

/** The onboarding's open-home: stores the onboarding as completed, goes home and closes the onboarding. */
class PaymentDataManager(private val activity: OnboardingActivity) : Consumer<Trigger> {
    override fun accept(trigger: Trigger) {
        activity.viewModel.completeOnboarding()
        navigator(activity).openHome()
        activity.finish()
    }
}

/** Opens the sign-in screen for request 11 (its result shows the login-complete snackbar). */
class OpenLoginHandler(private val activity: Activity) : Consumer<Trigger> {
    override fun accept(trigger: Trigger) {
        @Suppress("DEPRECATION")
        activity.startActivityForResult(Intent(activity, NewWebLoginActivity::class.java), 11)
    }
}

/** Asks for the notification permission; whatever the answer, the onboarding then goes home. */
class UiEventHandler(private val activity: OnboardingActivity) : Consumer<Trigger> {
    override fun accept(trigger: Trigger) = activity.permissionsLauncher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
}

/** Asks for the notification permission; every answer reloads the view model. */
class ShowNotificationAction(private val activity: NewOnboardingActivity) : Consumer<Trigger> {
    override fun accept(trigger: Trigger) = activity.permissionsLauncher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
}

/** Shows a message of the view model in a snackbar. */
class NotificationHandler(private val activity: Activity) : Consumer<Int> {
    override fun accept(message: Int) =
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show()
}

class NextPageHandler(private val activity: OnboardingActivity) : Consumer<Trigger> {
    override fun accept(trigger: Trigger) {
        val pager = activity.binding.viewPager
        pager.setCurrentItem(pager.currentItem + 1, true)
    }
}

/** Keeps the page the pager shows in [pageState] and in the view model. */
class PageChangeCallback(
    private val pageState: Ref.ObjectRef<OnboardingPageState>,
    private val activity: OnboardingActivity
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        pageState.element = OnboardingPageState(position, activity.viewModel.pages.size)
        activity.viewModel.pageState.set(pageState.element)
    }
}

/** Shows "next" in both button sets until the last page, then "start". */
class PageStateCallback(
    private val pageState: ObservableField<OnboardingPageState>,
    private val activity: OnboardingActivity
) : androidx.databinding.Observable.OnPropertyChangedCallback() {
    override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
        val last = pageState.get()?.isLast ?: return
        with(activity.binding.onBoardOldButtonParts) {
            oldNext.isVisible = !last
            oldStart.isVisible = last
        }
        with(activity.binding.onBoardNewButtonParts) {
            next.isVisible = !last
            start.isVisible = last
        }
    }
}

/**
 * Hands the outcome of a permission request to one of three actions: all granted, some granted, or none (also
 * when the request was cancelled). [activity] asked for them.
 */
class PermissionResultCallback(
    private val permissionGranted: () -> Unit,
    @Suppress("UNUSED_PARAMETER") activity: Activity,
    private val permissionPartiallyGranted: () -> Unit,
    private val permissionDenied: () -> Unit
) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) = when {
        result.isNotEmpty() && result.values.all { it } -> permissionGranted()
        result.values.any { it } -> permissionPartiallyGranted()
        else -> permissionDenied()
    }
}

/**
 * Follows the stored onboarding state; once it is completed during the first-run onboarding
 * ([isOnboardingCompleted] false), the onboarding flag is lowered.
 */
class OnboardingStateHandler(
    private val viewModel: OnboardingViewModel,
    private val isOnboardingCompleted: Boolean
) : Consumer<Boolean> {
    override fun accept(completed: Boolean) {
        viewModel.onboardingCompleted = completed
        if (completed && !isOnboardingCompleted) OnboardingFlag.instance().accept(false)
    }
}

class FetchResultHandler(private val viewModel: OnboardingViewModel) : Consumer<Boolean> {
    override fun accept(completed: Boolean) {
        viewModel.onboardingCompleted = completed
    }
}
