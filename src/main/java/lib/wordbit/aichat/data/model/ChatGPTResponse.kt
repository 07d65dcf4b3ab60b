/*
 * Serializable model of a chat completion reply; fields missing from the JSON fall back to empty
 * defaults.
 */
package lib.wordbit.aichat.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ChatGPTResponse(
    val choices: List<Choice> = listOf(),
    val created: Int = 0,
    val id: String? = "",
    val model: String? = "",
    val `object`: String? = ""
)
