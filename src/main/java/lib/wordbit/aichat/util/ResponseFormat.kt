package lib.wordbit.aichat.util

/**
 * One step of a streamed request: loading, a received chunk ([data]), an error (with its
 * [message]), a refused key, or the end of the stream.
 */
data class ResponseFormat<out T>(
    val status: Status,
    val data: T?,
    val message: String?,
) {
    enum class Status { LOADING, SUCCESS, ERROR, AUTHORIZE_ERROR, END }

    companion object {
        fun <T> loading(data: T?): ResponseFormat<T> = ResponseFormat(Status.LOADING, data, null)

        fun <T> success(data: T): ResponseFormat<T> = ResponseFormat(Status.SUCCESS, data, null)

        fun <T> error(message: String, data: T?): ResponseFormat<T> = ResponseFormat(Status.ERROR, data, message)

        fun <T> authorizeError(message: String, data: T?): ResponseFormat<T> =
            ResponseFormat(Status.AUTHORIZE_ERROR, data, message)

        fun <T> end(data: T?): ResponseFormat<T> = ResponseFormat(Status.END, data, null)
    }
}
