package lib.wordbit.aichatbot.ui

import androidx.compose.ui.text.input.TextFieldValue
import lib.wordbit.aichatbot.data.database.AiChat
import lib.wordbit.aichatbot.data.database.AiSituation

/** What the user does on the chatbot screen. */
sealed class AiChatIntent {
    data class InputChanged(val value: TextFieldValue) : AiChatIntent()

    /** Sends the typed line. */
    object Send : AiChatIntent()

    /** Sends a suggested phrase. */
    data class SendSuggestion(val text: String) : AiChatIntent()

    data class SelectSituation(val situation: AiSituation) : AiChatIntent()

    /** Rates a reply: good, or reported as bad. */
    data class Report(val chat: AiChat, val isGood: Boolean) : AiChatIntent()
}
