/*
 * Sends a message to Logger's debug level, which writes it through Timber.
 */
package logging

object AppLogger {
    fun log(message: String) = Logger.debug(message)
}
