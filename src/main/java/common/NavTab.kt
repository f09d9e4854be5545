package common

/**
 * The bottom bar's tabs, by the index of their root in ProductActivity's navigation (HOME is the product list) and
 * the tag HomeActivity is handed to show one.
 */
enum class NavTab(val index: Int, val tag: String) {
    Default(0, "default"),
    WISHLIST(1, "wishlist"),
    NOTIFICATION(2, "notification"),
    MEMBERSHIP(3, "membership"),
    HOME(4, "home");

    companion object {
        fun fromIndex(index: Int): NavTab = values().firstOrNull { it.index == index } ?: Default
    }
}
