package common

import io.reactivex.rxjava3.disposables.Disposable

/** A screen that hosts its fragments in one container and opens the next one there. */
interface DoubleClickPreventer {
    fun getContainerId(): Int

    /** Starts letting taps through (see throttleClicks); disposing the result stops them. */
    fun activate(): Disposable = Disposable.empty()

    /** Whether a tap may pass now; a passed tap holds back the next ones for [windowMillis]. */
    fun allowClick(windowMillis: Long): Boolean = true
}
