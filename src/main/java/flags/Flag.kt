package flags

/** A flag that holds the latest value its screen published. */
abstract class Flag {
    @Volatile
    var value = false
        private set

    protected fun set(value: Boolean) {
        this.value = value
    }
}
