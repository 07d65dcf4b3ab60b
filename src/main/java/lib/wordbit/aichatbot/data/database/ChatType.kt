package lib.wordbit.aichatbot.data.database

/** What a stored chat turn is: a message the user sent with the AI's reply to it. */
enum class ChatType {
    Message,
}
