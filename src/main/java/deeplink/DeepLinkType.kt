package deeplink

/**
 * The kinds of deep link, by their id and their link patterns: a custom-scheme link
 * (`catalogue://<customPath>`) and an https link on the shop's web host (`https://www.shop.example/<webPath>`);
 * `*` stands for one path segment.
 */
enum class DeepLinkType(val id: Int, val customPath: String, val webPath: String) {
    HOME(1, "home", "app/jp/home"),
    PRODUCT_DETAIL(2, "products/*", "jp/ja/products/*"),
    FAVORITE_PRODUCTS(3, "wishlist", "app/jp/wishlist"),
    SCAN(4, "scan", "app/jp/scan"),
    PRODUCT_SEARCH(5, "search", "app/jp/search"),
    MESSAGES(6, "messages", "app/jp/messages"),
    COUPONS(7, "coupons", "app/jp/coupons"),
    MEMBER(8, "member", "app/jp/member"),
    IN_APP_MESSAGE(9, "inappmessage", "app/jp/inappmessage"),
    WEB_HOME(10, "webhome", "jp/ja"),
    PAYMENT_STATUS(11, "payment/status", "app/jp/payment/status")
}
