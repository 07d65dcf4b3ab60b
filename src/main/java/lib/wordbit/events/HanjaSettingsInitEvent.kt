package lib.wordbit.events

/** Posted when the hanja display settings were reset to their defaults. */
class HanjaSettingsInitEvent
