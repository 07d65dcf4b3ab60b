package lib.wordbit.delivery.matching

/** Posted when a game of [type] ("match") was completed. */
class MatchNudgeEvent(val type: String)
