package lib.wordbit.events

/** Posted when the user did something a guide may point at; [action] names it. */
class GuideEvent(val action: String)
