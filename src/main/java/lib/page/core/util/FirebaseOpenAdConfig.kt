package lib.page.core.util

/**
 * Remote Config "<app>_open_ad": the app-open ad units and the full-screen ads shown on actions.
 * Each action of event_list (a comma list) has its ad in interstitionNativeAd.keyset.
 */
data class FirebaseOpenAdConfig(
    val compatibleAndroidGo: Boolean = false,
    val onlyRectangle: Boolean = false,
    val showWeather: Boolean = false,
    val multiUnit: MultiUnit? = null,
    val interstitionNativeAd: InterstitionNativeAd? = null,
) {
    /** App-open ad units, shown in order. */
    data class MultiUnit(
        val alwaysOpen: Boolean = false,
        val list: List<KeysetModel>? = null,
    )

    /** The full-screen ads by action: which actions show one, and the ad of each. */
    data class InterstitionNativeAd(
        val event_list: String? = null,
        val keyset: Map<String, KeysetModel>? = null,
    )

    /**
     * One full-screen ad unit: its network type (AdFullDialog's type keys), a level name (e.g.
     * "admob_high"), whether it is shown, and the network's keys (ad_unit_id, media_id, ...).
     */
    data class KeysetModel(
        val type: String = "",
        val name: String = "",
        val isShow: Boolean = false,
        val keySet: HashMap<String, String> = HashMap(),
    )
}
