package lib.wordbit.aichatbot.util

import kotlinx.serialization.Serializable

/** Remote Config "ai_config": whether the chatbot is offered. */
@Serializable
data class AiConfig(
    val chatEnable: Boolean = false,
)
