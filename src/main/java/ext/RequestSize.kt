package ext

/** The size of the product images a product page asks for. */
enum class RequestSize { SMALL, MEDIUM, LARGE }
