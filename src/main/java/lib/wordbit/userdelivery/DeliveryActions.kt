package lib.wordbit.userdelivery

import kotlinx.coroutines.CoroutineScope
import lib.page.core.SharedPreferenceManager
import lib.page.core.user.UserRepository
import lib.wordbit.games.markTimeAttackNewSeasonBannerSeen

/** Shows every memo of [memoType] (continuing and done) in the saved sort order. */
class ShowAllDeliveryAction(
    private val activity: MemoDeliveryActivity,
    private val memoType: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val order = if (SharedPreferenceManager.getInt(SpinnerMyList.KEY_MY_LIST_SORTING_OPTION, 0) == 0) {
            UserRepository.ORDER.DESC
        } else {
            UserRepository.ORDER.ASC
        }
        activity.viewModel.loadItems(memoType, true, order)
    }
}

/** The time-attack banner was closed: it is not shown again this season. */
class CloseTimeAttackBannerAction : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        markTimeAttackNewSeasonBannerSeen()
    }
}

/** The time-attack banner was taken up: it is not shown again this season. */
class PlayTimeAttackBannerAction : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        markTimeAttackNewSeasonBannerSeen()
    }
}

/** After the bottom bar is laid out, the AI-chatbot animation comes in front of the other buttons. */
class BottomLayoutAction(private val activity: MemoDeliveryActivity) : () -> Unit {
    override fun invoke() {
        activity.binding.containerBottom.aiChatbotLottie.bringToFront()
    }
}
