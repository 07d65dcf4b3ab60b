package lib.page.core.config

/** Remote Config "box_configure": whether the box service is on, and its data. */
data class BoxConfig(val isEnable: Boolean = false, val data: String = "") {
    companion object {
        const val KEY_BOX_ENABLE = "KEY_BOX_ENABLE"
        const val KEY_BOX_DATA = "KEY_BOX_DATA"
    }
}
