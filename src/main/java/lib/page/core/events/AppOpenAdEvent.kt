package lib.page.core.events

/** The app-open ad's outcome: the ad unit shown (or "") and a state code (4 = none shown). */
data class AppOpenAdEvent(val unitId: String, val state: Int)
