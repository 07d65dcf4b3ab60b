package lib.page.core.config

/** Remote Config weather background settings (parsed; no field is read yet). */
class WeatherBGConfig
