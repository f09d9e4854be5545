/*
 * Java-callable null-safe check; whitespace-only text counts as non-empty.
 */
package util

object StringUtils {
    @JvmStatic
    fun isNotEmpty(text: CharSequence?) = !text.isNullOrEmpty()
}
