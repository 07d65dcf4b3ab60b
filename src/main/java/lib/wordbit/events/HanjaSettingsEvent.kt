package lib.wordbit.events

/** Posted when one hanja display setting changed; [type] names which part of the card it hides. */
class HanjaSettingsEvent(val type: HanjaSettingsType) {
    companion object {
        enum class HanjaSettingsType { SHOW_HANJA, SHOW_REDI, SHOW_MEAN, SHOW_INFO, SHOW_IMG, SHOW_LEARNED, SHOW_GRID }
    }
}
