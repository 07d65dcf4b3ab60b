package lib.wordbit.games

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.page.core.SharedPreferenceManager
import lib.wordbit.aichatbot.util.isAiChatbotImplemented

/** Remote Config key of the current time-attack season (empty: no season running). */
const val KEY_TIME_ATTACK_SEASON = "time_attack_season"

/** Pref key of the season whose banner the user has seen. */
const val KEY_TIME_ATTACK_SEASON_SEEN = "KEY_TIME_ATTACK_SEASON_SEEN"

/** Opens the mini-game chooser. */
fun Activity.startChooseGame() {
    startActivity(Intent(this, ChooseGameActivity::class.java))
}

/**
 * Lays out the bottom bar of a delivery screen: the AI-chatbot button shows only where the AI
 * chatbot is available, [updateUI] arranges the bar for that, the game and chatbot animations
 * play while the screen is started, and [action] runs last.
 */
suspend fun Lifecycle.animateBottomLayout(
    activity: Activity,
    btnPlayGame: LottieAnimationView,
    sliderThumb: View,
    aiChatbotLottie: LottieAnimationView,
    aiChatbotButton: View,
    updateUI: (Boolean) -> Unit,
    action: () -> Unit
) {
    val aiShown = isAiChatbotImplemented(activity)
    if (!currentState.isAtLeast(Lifecycle.State.CREATED)) return
    aiChatbotButton.visibility = if (aiShown) View.VISIBLE else View.GONE
    aiChatbotLottie.visibility = if (aiShown) View.VISIBLE else View.GONE
    sliderThumb.visibility = View.VISIBLE
    updateUI(aiShown)
    if (currentState.isAtLeast(Lifecycle.State.STARTED)) {
        btnPlayGame.playAnimation()
        if (aiShown) aiChatbotLottie.playAnimation()
    }
    action()
}

private fun currentSeason(): String =
    runCatching { FirebaseRemoteConfig.getInstance().getString(KEY_TIME_ATTACK_SEASON) }.getOrNull().orEmpty()

/**
 * The banner of a new time-attack season: while a season runs whose banner the user has not seen,
 * its close and play handlers are set up ([onViewDetails], [onTryChallenge]) and it is shown
 * ([onWelcomeShow]); otherwise it is hidden ([onWelcomeHide]).
 */
fun showTimeAttackNewSeason(
    lifecycleScope: CoroutineScope,
    activity: Activity,
    onWelcomeShow: () -> Unit,
    onWelcomeHide: () -> Unit,
    onViewDetails: () -> Unit,
    onTryChallenge: () -> Unit
) {
    lifecycleScope.launch {
        val season = currentSeason()
        val seen = withContext(Dispatchers.IO) { SharedPreferenceManager.getString(KEY_TIME_ATTACK_SEASON_SEEN, "") }
        if (activity.isFinishing) return@launch
        if (season.isNotEmpty() && season != seen) {
            onViewDetails()
            onTryChallenge()
            onWelcomeShow()
        } else {
            onWelcomeHide()
        }
    }
}

/** Remembers that the banner of the current season was seen, so it is not shown again. */
suspend fun markTimeAttackNewSeasonBannerSeen() {
    val season = currentSeason()
    withContext(Dispatchers.IO) { SharedPreferenceManager.setString(KEY_TIME_ATTACK_SEASON_SEEN, season) }
}
