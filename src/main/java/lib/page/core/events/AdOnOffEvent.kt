package lib.page.core.events

/** Asks the screens to turn their ads on or off. */
class AdOnOffEvent
