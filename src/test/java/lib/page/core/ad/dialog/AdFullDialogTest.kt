/*
 * Runs AdFullDialog from start to end on an AdTestScreen. The first test loads a queue whose first
 * network fails, shows the unit that loaded, closes it, and checks the listener calls and
 * analytics events. The second shows a Cauly interstitial, which opens its own dialog while the
 * fragment's view is hidden, and checks that closing that dialog ends the fragment. The ads.fail
 * property names the networks whose loads fail, and it is cleared after each test.
 */
package lib.page.core.ad.dialog

import com.google.firebase.analytics.FirebaseAnalytics
import android.view.View
import lib.page.core.ad.dialog.banner.AdpieBannerFull
import lib.page.core.runMainUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdFullDialogTest {
    @After
    fun clear() { System.clearProperty("ads.fail") }

    @Test
    fun queueFallsThroughAFailingNetworkShowsTheNextAndCallsBackOnClose() {
        // Every Tappx load fails, so the first unit of the queue fails.
        System.setProperty("ads.fail", "tappx")
        FirebaseAnalytics.clearRecorded()
        val screen = Robolectric.buildActivity(AdTestScreen::class.java).setup().get()
        val dialog = AdFullDialog.newInstance()
        dialog.load(screen, listOf(
            unit("tappx_mrec_full", "tpx_high", "tappx_app_key" to "k"),
            unit("adpie_mrec_full", "ap_mid", "media_id" to "m", "unit_id" to "u"),
        ), "quiz_done", screen)
        // runMainUntil runs the main looper until the module is ready. Because Tappx failed, the
        // ready module is the second unit's AdPie module.
        runMainUntil { dialog.adModule?.isReady() == true }
        assertTrue(dialog.adModule is AdpieBannerFull)

        val calls = mutableListOf<String>()
        dialog.show(screen.supportFragmentManager, object : AdFullDialog.OnAdListener {
            override fun onNotLoaded() { calls += "notLoaded" }
            override fun onFail() { calls += "fail" }
            override fun onDismiss() { calls += "dismiss" }
        })
        runMainUntil { dialog.view != null }
        assertTrue(shownTexts(dialog.view).any { it.startsWith("AdPie") })

        // Clicking ad_close is the user's close.
        dialog.view!!.findViewById<android.view.View>(lib.page.core.R.id.ad_close).performClick()
        runMainUntil { calls.isNotEmpty() }
        // A normal close gives only onDismiss, even though a unit failed while the queue was
        // loading.
        assertEquals(listOf("dismiss"), calls)
        val names = FirebaseAnalytics.getLoggedEvents().map { it.name }
        // The error event joins "adf_err_", "tpx_mf", the short name "high" of "tpx_high", and the
        // action "quiz_done". startsWith allows for anything appended after these parts.
        assertTrue(names.toString(), names.any { it.startsWith("adf_err_tpx_mf_high_quiz_done") })
        assertTrue(names.toString(), names.any { it.startsWith("adf_loaded_ap_mf_mid_quiz_done") })
        assertTrue(names.toString(), names.any { it.startsWith("adf_show_ap_mf_mid_quiz_done") })
    }

    @Test
    fun caulyShowsItsOwnFullScreenOverTheHiddenDialogAndItsCloseEndsTheDialog() {
        val screen = Robolectric.buildActivity(AdTestScreen::class.java).setup().get()
        val dialog = AdFullDialog.newInstance()
        // Cauly is an activity-only type, so the screen is passed as the fourth argument.
        dialog.load(screen, listOf(unit("cauly_interstitial", "cly_high", "cauly_app_code" to "c")), "quiz_done", screen)
        runMainUntil { dialog.adModule?.isReady() == true }
        var dismissed = 0
        dialog.show(screen.supportFragmentManager, object : AdFullDialog.OnAdListener {
            override fun onNotLoaded() {}
            override fun onFail() {}
            override fun onDismiss() { dismissed++ }
        })
        // Waits until a shown dialog other than the fragment's own appears, which is Cauly's full
        // screen.
        runMainUntil { ShadowDialog.getShownDialogs().any { it !== dialog.dialog } }
        // While Cauly's screen is up, the fragment's view is GONE rather than shown beneath it.
        assertEquals(View.GONE, dialog.view?.visibility)

        // Dismissing Cauly's dialog, not the fragment, must end AdFullDialog and call onDismiss
        // exactly once.
        ShadowDialog.getShownDialogs().last { it !== dialog.dialog }.dismiss()
        runMainUntil { dismissed > 0 }
        assertEquals(1, dismissed)
    }
}
