package common

/** A screen that hosts its fragments in one container and opens the next one there. */
interface DoubleClickPreventer {
    fun getContainerId(): Int
}
