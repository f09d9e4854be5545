package flags

/** Whether the startup consent screen is showing: the latest value it published. */
class ConsentState private constructor() {
    @Volatile
    var value = false
        private set

    fun update(value: Boolean) {
        this.value = value
    }

    companion object {
        private val INSTANCE = ConsentState()

        @JvmStatic
        fun instance() = INSTANCE
    }
}
