package logging

import timber.log.Timber

object AppLogger {
    fun log(message: String) = Timber.d(message)
}
