/*
 * Renders AiChatScreen with a fixed sample situation that is marked completed, input disabled and
 * no suggestions, so that screen state can be inspected without live data. Every intent the screen
 * emits is discarded.
 */
package lib.wordbit.aichatbot.ui

import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.persistentListOf
import lib.wordbit.aichatbot.data.database.AiSituation

private val AiChatOrderPreview: @Composable () -> Unit = {
    with(AiChatOrderPreviewWrapper) { renderOrderPreview() }
}


private object AiChatOrderPreviewWrapper {
    @Composable
    fun renderOrderPreview() {
        // Completion is true in both the situation and the state, so the screen sees a consistent
        // finished case. emoji and mustSpeech each hold two star-prefixed segments.
        val situation = AiSituation(
            id = 1L,
            name = "카페에서 주문하기",
            description = "당신은 카페에서 커피를 주문하려는 손님입니다.",
            emoji = "★음료를 주문하세요★사이즈를 선택하세요",
            mustSpeech = "★I'd like a coffee★Medium size, please",
            isCompleted = true,
            completeTalkCount = 3
        )
        val uiState = AiChatState(
            situation = situation,
            isEnabled = false,
            suggestions = persistentListOf(),
            isCompleted = true
        )
        AiChatScreen(uiState = uiState, onIntent = ::ignoreIntent)
    }

    private fun ignoreIntent(intent: AiChatIntent) = Unit
}
