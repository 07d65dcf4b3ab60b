/*
 * Renders AiChatScreen with isEnabled false and all other state fields at their defaults, the
 * disabled counterpart to the enabled preview. Intents are ignored.
 */
package lib.wordbit.aichatbot.ui

import androidx.compose.runtime.Composable

private val AiChatPreviewAlt: @Composable () -> Unit = {
    with(AiChatPreviewAltWrapper) { renderPreview() }
}


private object AiChatPreviewAltWrapper {
    @Composable
    fun renderPreview() {
        val uiState = AiChatState(isEnabled = false)
        AiChatScreen(uiState = uiState, onIntent = ::ignoreIntent)
    }

    private fun ignoreIntent(intent: AiChatIntent) = Unit
}
