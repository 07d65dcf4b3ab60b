package lib.wordbit.widget

/** One page of the game-invite banner: its backgrounds, title, description and picture. */
data class GameBannerItem(
    val bg: Int,
    val bgInside: Int,
    val title: String,
    val desc: String,
    val image: Int
)
