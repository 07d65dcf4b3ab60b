package lib.wordbit.aichat.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One choice of a streamed chat-completion chunk: [delta] carries the next piece of the reply
 * (its role on the first chunk, its text on the following ones); the last chunk names the
 * [finishReason].
 */
@Serializable
data class Choice(
    val index: Int = 0,
    val delta: Delta? = null,
    @SerialName("finish_reason") val finishReason: String? = null,
)

/** The piece of the reply a chunk adds. */
@Serializable
data class Delta(
    val role: String? = null,
    val content: String? = null,
)
