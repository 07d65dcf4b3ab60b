package lib.wordbit.aichatbot.data.preferences

/** How the chatbot talks to the user: the user's [level] and the [tone] of the AI. */
data class ChatApiSetting(
    val level: String = ChatSettingsPreferencesRepository.DEFAULT_LEVEL,
    val tone: String = ChatSettingsPreferencesRepository.DEFAULT_TONE,
)
