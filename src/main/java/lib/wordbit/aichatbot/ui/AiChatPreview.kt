/*
 * Renders AiChatScreen with only isEnabled set to true, leaving every other state field at its
 * default and dropping each intent the screen emits.
 */
package lib.wordbit.aichatbot.ui

import androidx.compose.runtime.Composable

private val AiChatPreview: @Composable () -> Unit = {
    with(AiChatPreviewWrapper) { renderPreview() }
}


private object AiChatPreviewWrapper {
    @Composable
    fun renderPreview() {
        val uiState = AiChatState(isEnabled = true)
        AiChatScreen(uiState = uiState, onIntent = ::ignoreIntent)
    }

    private fun ignoreIntent(intent: AiChatIntent) = Unit
}
