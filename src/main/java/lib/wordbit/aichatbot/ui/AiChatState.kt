package lib.wordbit.aichatbot.ui

import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import lib.wordbit.aichatbot.data.database.AiSituation
import lib.wordbit.aichatbot.data.preferences.ChatApiSetting
import lib.wordbit.aichatbot.data.ui.CommonChat

/**
 * The chatbot screen: the line being typed, the situation and its chat, the message waiting for
 * its reply ([pendingText] while [isPending]), the phrases to suggest, and the words of the
 * learning history.
 */
data class AiChatState(
    val input: TextFieldValue = TextFieldValue(),
    val situation: AiSituation = AiSituation(),
    val situations: List<AiSituation> = emptyList(),
    val isPending: Boolean = false,
    val pendingText: String = "",
    val messages: List<CommonChat> = emptyList(),
    val settings: ChatApiSetting = ChatApiSetting(),
    val title: String = "",
    val isEnabled: Boolean = true,
    val suggestions: PersistentList<String> = persistentListOf(),
    val isCompleted: Boolean = false,
    val studyWords: List<String> = emptyList(),
)
