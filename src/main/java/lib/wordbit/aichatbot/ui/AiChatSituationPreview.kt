/*
 * Renders AiChatScreen with a fixed sample situation that is not yet completed, has zero completed
 * talks, disabled input and no suggestions. Intents are dropped, so the preview never changes
 * state.
 */
package lib.wordbit.aichatbot.ui

import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.persistentListOf
import lib.wordbit.aichatbot.data.database.AiSituation

private val AiChatSituationPreview: @Composable () -> Unit = {
    with(AiChatSituationPreviewWrapper) { renderSituationPreview() }
}


private object AiChatSituationPreviewWrapper {
    @Composable
    fun renderSituationPreview() {
        // emoji and mustSpeech each carry three star-prefixed segments, one more than in the order
        // preview.
        val situation = AiSituation(
            id = 1L,
            name = "여행 중 길을 잃었을 때",
            description = "당신은 외국 여행 중 길을 잃은 여행객입니다.",
            emoji = "★현재 위치를 물어보세요★도움을 요청하세요★목적지까지 가는 방법을 물어보세요",
            mustSpeech = "★Excuse me, I'm lost★Can you help me?★How can I get to...",
            isCompleted = false,
            completeTalkCount = 0
        )
        // isCompleted stays at the state's default here, whereas the order preview sets it to
        // true.
        val uiState = AiChatState(
            situation = situation,
            isEnabled = false,
            suggestions = persistentListOf()
        )
        AiChatScreen(uiState = uiState, onIntent = ::ignoreIntent)
    }

    private fun ignoreIntent(intent: AiChatIntent) = Unit
}
