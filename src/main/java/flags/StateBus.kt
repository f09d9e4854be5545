package flags

/** Whether a screen that blocks the app (force update, maintenance) is showing: the latest value published. */
class StateBus private constructor() {
    @Volatile
    var value = false
        private set

    fun publish(value: Boolean) {
        this.value = value
    }

    companion object {
        private val INSTANCE = StateBus()

        @JvmStatic
        fun instance() = INSTANCE
    }
}
