package flags

/** Whether the startup consent screen is showing. */
object ConsentState : Flag() {
    @JvmStatic
    fun instance() = this

    fun update(value: Boolean) = set(value)
}
