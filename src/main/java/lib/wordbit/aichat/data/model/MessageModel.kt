package lib.wordbit.aichat.data.model

/** One message of a chat request: its [role] ("system", "user" or "assistant") and its text. */
data class MessageModel(
    val role: String,
    val content: String,
)
