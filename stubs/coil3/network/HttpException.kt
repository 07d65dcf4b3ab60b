// Stand-in for Coil 3 (coil3.network.HttpException): a non-2xx response to an image request.
package coil3.network

class HttpException(val code: Int, message: String) : RuntimeException("HTTP $code: $message")
