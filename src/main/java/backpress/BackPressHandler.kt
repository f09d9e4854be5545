package backpress

/** A screen that takes the back press itself. */
interface BackPressHandler {
    /** Handles back, calling [onBack] where the screen leaves it to its host; null leaves the press to the activity. */
    fun handleBack(onBack: () -> Unit): Boolean?
}
