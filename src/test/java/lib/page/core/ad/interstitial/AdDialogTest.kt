/*
 * Checks AdDialog, the screen's own full-screen dialog, which is shown first and loads its unit
 * inside. On success the listener gets onLoaded with the action as place id, the ad's text
 * appears, and closing calls onDismiss and removes the action from the screen's adDialogMap. On
 * failure only onFail is called and the dialog is no longer added. ads.fail is cleared after each
 * test.
 */
package lib.page.core.ad.interstitial

import lib.page.core.ad.dialog.AdTestScreen
import lib.page.core.ad.dialog.shownTexts
import lib.page.core.ad.dialog.unit
import lib.page.core.runMainUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The screen's own full-screen dialog: shown at once, it loads its unit and puts the ad in when it is there. */
@RunWith(RobolectricTestRunner::class)
class AdDialogTest {
    @After
    fun clear() { System.clearProperty("ads.fail") }

    /**
     * Records each callback in order, so the tests can check both which calls came and their
     * sequence.
     */
    private fun listener(calls: MutableList<String>) = object : AdDialog.OnAdListener {
        override fun onLoaded(placeId: String) { calls += "loaded:$placeId" }
        override fun onFail() { calls += "fail" }
        override fun onDismiss() { calls += "dismiss" }
    }

    @Test
    fun instantShowLoadsTheUnitInTheOpenDialogAndReleasesTheActionOnClose() {
        val screen = Robolectric.buildActivity(AdTestScreen::class.java).setup().get()
        val calls = mutableListOf<String>()
        val dialog = AdDialog.newInstance("match_done")
        // Registering the dialog under its action lets the test check that closing removes the
        // entry.
        screen.adDialogMap["match_done"] = dialog
        dialog.show(unit("adpie_mrec_full", "ap_high", "media_id" to "m", "unit_id" to "u"),
            screen.supportFragmentManager, "ADMOB_NATIVE", listener(calls))
        runMainUntil { calls.isNotEmpty() }
        // The place id is the action given to newInstance, not the unit's name.
        assertEquals(listOf("loaded:match_done"), calls)
        assertTrue(shownTexts(dialog.view).any { it.startsWith("AdPie") })

        dialog.dismissAllowingStateLoss()
        runMainUntil { calls.size > 1 }
        assertEquals("dismiss", calls.last())
        // Closing released the action from the screen's map.
        assertFalse(screen.adDialogMap.containsKey("match_done"))
    }

    @Test
    fun instantShowWhoseUnitFailsClosesWithOnFailOnly() {
        // AdPie loads fail, so the dialog's only unit fails.
        System.setProperty("ads.fail", "adpie")
        val screen = Robolectric.buildActivity(AdTestScreen::class.java).setup().get()
        val calls = mutableListOf<String>()
        val dialog = AdDialog.newInstance("match_done")
        dialog.show(unit("adpie_mrec_full", "ap_high", "media_id" to "m", "unit_id" to "u"),
            screen.supportFragmentManager, "ADMOB_NATIVE", listener(calls))
        // Runs the looper for a full 2000 ms, so a late onLoaded or onDismiss would also be
        // recorded before the check.
        runMainUntil(2000)
        assertEquals(listOf("fail"), calls)
        // After the failure the dialog is no longer added to the fragment manager.
        assertFalse(dialog.isAdded)
    }
}
