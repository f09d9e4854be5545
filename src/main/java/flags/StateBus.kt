package flags

/** Whether a screen that blocks the app (force update, maintenance) is showing. */
object StateBus : Flag() {
    @JvmStatic
    fun instance() = this

    fun publish(value: Boolean) = set(value)
}
