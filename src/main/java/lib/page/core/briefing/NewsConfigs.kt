package lib.page.core.briefing

import kotlinx.serialization.Serializable

/** The Remote Config JSON news_configs; unknown keys are ignored by the reader. */
@Serializable
data class NewsConfigs(
    val blockedImageUrls: List<String> = emptyList(),
)
