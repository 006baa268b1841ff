package app.cache

/**
 * What the admin apps list asks for besides the page: the search text and the product.
 */
data class CacheConfig(val search: String? = null, val product: String? = null)
