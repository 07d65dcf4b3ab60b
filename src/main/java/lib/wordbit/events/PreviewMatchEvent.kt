package lib.wordbit.events

/** Posted to ask for the preview matching game. */
class PreviewMatchEvent
