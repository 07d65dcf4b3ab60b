package lib.wordbit.delivery.matching

/** One word of the matching game: its item, the word shown on the left and its meaning on the right. */
data class MatchingGameData(
    val itemId: Int,
    val word: String,
    val mean: String?
)
