/*
 * Checks the links from the memo delivery screen into the games: a new-season banner driven by a
 * remote config value, and the game button that opens the game chooser. The After step clears the
 * run values so that one test's season does not carry over into the next.
 */
package lib.wordbit.games

import android.view.View
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import lib.page.core.runMainUntil
import lib.wordbit.data.user.UserDBHelper
import lib.wordbit.delivery.matching.MatchingGameActivity
import lib.wordbit.delivery.startedScreen
import lib.wordbit.userdelivery.MemoDeliveryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameLinksTest {

    @After
    fun noSeason() = FirebaseRemoteConfig.setRunValues(emptyMap<String, Any>())

    @Test
    fun theNewSeasonBannerShowsUntilClosedAndOpensTheGame() {
        // A non-empty season value makes the banner show on screens that carry it.
        FirebaseRemoteConfig.setRunValues(mapOf(KEY_TIME_ATTACK_SEASON to "season-3"))
        val memo = Robolectric.buildActivity(MemoDeliveryActivity::class.java).setup().get()
        runMainUntil(300)
        val banner = memo.binding.gameTimeAttackNewSeasonBanner
        assertEquals(View.VISIBLE, banner.root.visibility)

        // Tapping the banner both hides it and starts AlphaCrossActivity; startedScreen fails if
        // any other screen was started.
        banner.root.performClick()
        assertEquals(View.GONE, banner.root.visibility)
        startedScreen(memo, AlphaCrossActivity::class.java)
        runMainUntil(300)

        // Seen: the next screen does not show it again, until another season starts.
        (1..2).forEach { UserDBHelper.getInstance().addHistory(it, "learn", "study", System.currentTimeMillis()) }
        val game = Robolectric.buildActivity(MatchingGameActivity::class.java).setup().get()
        runMainUntil(300)
        // The tap marked this season as seen, so a different screen with the same season value
        // keeps the banner hidden.
        assertEquals(View.GONE, game.binding.gameTimeAttackNewSeasonBanner.root.visibility)
    }

    @Test
    fun theGameButtonOpensTheChooserWithTheGameBanner() {
        val memo = Robolectric.buildActivity(MemoDeliveryActivity::class.java).setup().get()
        memo.binding.containerBottom.btnPlayGame.performClick()
        val chooser = startedScreen(memo, ChooseGameActivity::class.java)
        runMainUntil(300)
        // The chooser's invite banner pager is expected to hold four pages.
        assertEquals(4, chooser.binding.gameInviteBanner.binding!!.pager.adapter!!.itemCount)
        chooser.binding.btnClose.performClick()
        assertEquals(true, chooser.isFinishing)
    }
}
