package lib.wordbit.aichatbot.ui

import androidx.annotation.StringRes

/** One-off events of the chatbot screen. */
sealed class AiChatSideEffect {
    data class ShowToast(@StringRes val messageResId: Int) : AiChatSideEffect()

    /** An error, by its text or by a string resource. */
    data class ShowError(val message: String? = null, @StringRes val messageResId: Int? = null) : AiChatSideEffect()

    class ScrollToBottom : AiChatSideEffect()
}
