package flags

/** Whether an in-app update is ready (its dialog was offered). */
object SharedFlagStore : Flag() {
    @JvmStatic
    fun getInstance() = this

    fun setValue(value: Boolean) = set(value)
}
