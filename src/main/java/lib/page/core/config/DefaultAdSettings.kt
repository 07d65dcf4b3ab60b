package lib.page.core.config

/** Remote Config "default_ad_setting": banner durations in ms by provider, with a "default" entry. */
data class DefaultAdSettings(val durationMap: Map<String, Any>? = null)
