package com.google.firebase.crashlytics

import timber.log.Timber

/**
 * Plain stand-in for Firebase Crashlytics, the app's one crash reporter: the real one needs the
 * app's Firebase project and Google's servers (neither is here). Each report goes to the log.
 */
class FirebaseCrashlytics private constructor() {
    fun recordException(throwable: Throwable) {
        Timber.e(throwable, "crash report")
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
