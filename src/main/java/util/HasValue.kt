package util

/** True for a string with some non-blank text. */
fun hasValue(value: String?): Boolean = !value.isNullOrBlank()
