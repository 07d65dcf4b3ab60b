package lib.wordbit.aichatbot.data.ui

import lib.wordbit.aichatbot.data.database.AiChat
import lib.wordbit.aichatbot.data.database.AiSituation

/** What the chat list shows: the situation's opening, and the chat turns. */
sealed class CommonChat {
    data class Opening(val situation: AiSituation) : CommonChat()

    data class Chat(val chat: AiChat) : CommonChat() {
        fun content(): ChatContent = ChatContent(chat)
    }

    /** The three parts of the AI's reply of a chat turn. */
    class ChatContent(private val chat: AiChat) {
        fun partOne(): String = chat.aiExpressionKr
        fun partTwo(): String = chat.aiReTranslateEn
        fun partThree(): String = chat.aiFeedbackKr
    }
}
