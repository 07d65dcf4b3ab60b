package lib.wordbit.events

/** Posted when the card's text sizes (info box, meaning, strokes) changed. */
class InfoboxSizeEvent
