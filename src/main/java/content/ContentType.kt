/*
 * A single content type, BOOK, carrying no data.
 */
package content

enum class ContentType { BOOK }
