package logging

import timber.log.Timber

/** The app's log. */
object Logger {
    fun debug(message: String) = Timber.d(message)

    fun warn(message: String) = Timber.w(message)

    fun error(message: String) = Timber.e(message)

    /** An unexpected failure, with its stack trace. */
    fun report(throwable: Throwable) = Timber.e(throwable)
}
