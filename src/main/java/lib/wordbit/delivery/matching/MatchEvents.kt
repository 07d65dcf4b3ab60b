package lib.wordbit.delivery.matching

import android.view.View

/**
 * The game's answer to a picked pair: a right pair sounds, is marked solved (with the my-list
 * buttons when they are turned on) and counts down the open rows, and the last one completes the
 * game; a wrong pair sounds, vibrates and shakes.
 */
internal fun MatchingGameActivity.onMatchEvent(event: MatchingViewModel.MatchResult) {
    val wordRow = inflateviewList.getOrNull(event.contentIndex) ?: return
    val meanRow = inflateviewList.getOrNull(event.meanIndex) ?: return
    if (event.isRight) {
        PlaySoundpoolsWithCororutine(2)
        selectAnim?.let {
            wordRow.btnMatchContent.startAnimation(it)
            meanRow.btnMatchMean.startAnimation(it)
        }
        wordRow.btnMatchContent.alpha = SOLVED_ALPHA
        meanRow.btnMatchMean.alpha = SOLVED_ALPHA
        meanRow.btnMatchMean.isEnabled = false
        if (binding.checkMatchGame.isChecked) {
            wordRow.layoutMylistBtnMother.visibility = View.VISIBLE
        }
        problemCount--
        if (checkSolveAllProblem()) {
            PlaySoundpoolsWithCororutine(0)
            finishMatchingGame()
        }
    } else {
        PlaySoundpoolsWithCororutine(1)
        doVibrate()
        wrongAnim?.let {
            wordRow.btnMatchContent.startAnimation(it)
            meanRow.btnMatchMean.startAnimation(it)
        }
    }
}

private const val SOLVED_ALPHA = 0.4f
