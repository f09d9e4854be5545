package flags

import timber.log.Timber

/** Whether the first-run onboarding (not yet completed) is showing. */
object OnboardingFlag : Flag() {
    @JvmStatic
    fun instance() = this

    fun accept(value: Boolean) {
        Timber.i("onboarding flag: %s", value)
        set(value)
    }
}
