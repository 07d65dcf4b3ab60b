// Stand-in for Coil 3 (coil3.Uri): a parsed URI string (scheme, authority, path, query, fragment).
package coil3

class Uri internal constructor(
    private val data: String,
    val scheme: String?,
    val authority: String?,
    val path: String?,
    val query: String?,
    val fragment: String?,
) {
    val pathSegments: List<String> get() = path?.split('/')?.filter { it.isNotEmpty() } ?: emptyList()

    override fun toString() = data
    override fun equals(other: Any?) = other is Uri && other.data == data
    override fun hashCode() = data.hashCode()
}

private val URI_PATTERN = Regex("^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?")

/** Parses this string as a URI; a string without a scheme is a path. */
fun String.toUri(): Uri {
    val m = URI_PATTERN.find(this)
    return Uri(
        this,
        m?.groups?.get(2)?.value,
        m?.groups?.get(4)?.value,
        m?.groups?.get(5)?.value?.takeIf { it.isNotEmpty() },
        m?.groups?.get(7)?.value,
        m?.groups?.get(9)?.value,
    )
}
