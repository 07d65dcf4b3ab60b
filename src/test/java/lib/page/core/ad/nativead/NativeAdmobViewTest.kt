/*
 * Checks NativeAdmobView's instant path for an action. showInstantWithListener hides the view
 * while the unit loads, then makes it visible with the ad's text, calls onLoaded, and logs a
 * "load_native_rect_" event with the action. showInstant with a unit that lacks ad_unit_id hides
 * the view at once without loading.
 */
package lib.page.core.ad.nativead

import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import lib.page.core.ad.dialog.AdTestScreen
import lib.page.core.ad.dialog.shownTexts
import lib.page.core.ad.dialog.unit
import lib.page.core.ad.nativead.rect.NativeAdmobView
import lib.page.core.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeAdmobViewTest {
    @Test
    fun showInstantLoadsTheActionsUnitShowsItAndTellsTheListener() {
        // Clears recorded events so the check below sees only this test's load event.
        FirebaseAnalytics.clearRecorded()
        val screen = Robolectric.buildActivity(AdTestScreen::class.java).setup().get()
        val view = NativeAdmobView(screen, null)
        screen.setContentView(view)
        val calls = mutableListOf<String>()
        view.showInstantWithListener("quiz_done", unit("admob", "admob_high", "ad_unit_id" to "ca-app-pub-test/2"),
            object : NativeAdmobView.AdListenr {
                override fun onLoaded() { calls += "loaded" }
                override fun onFail() { calls += "fail" }
            })
        // Right after the call the view is INVISIBLE, so it is hidden but keeps its layout space
        // while loading.
        assertEquals(View.INVISIBLE, view.visibility)
        runMainUntil { calls.isNotEmpty() }
        assertEquals(listOf("loaded"), calls)
        assertEquals(View.VISIBLE, view.visibility)
        assertTrue(shownTexts(view).contains("AdMob test ad"))
        // The logged event name starts with "load_native_rect_" followed by the action.
        assertTrue(FirebaseAnalytics.getLoggedEvents().any { it.name.startsWith("load_native_rect_quiz_done") })

        // A unit without an ad unit id hides the view and asks nothing.
        view.showInstant("quiz_done", unit("admob", "admob_high"))
        // Without an ad unit id the view is set to GONE at once, with no looper run.
        assertEquals(View.GONE, view.visibility)
    }
}
