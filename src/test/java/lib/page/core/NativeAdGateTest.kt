/*
 * Checks the touch gate in front of native ads on a screen. With a limit of 3 and a count of 1,
 * the request is skipped at once with a null result. With forceShow, the request passes the gate
 * and the flow calls showAd exactly once.
 */
package lib.page.core

import lib.page.core.util.ViewExtensions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeAdGateTest {
    @Test
    fun tooFewTouchesSkipTheAdAndForcedRequestsEndWithOneShowAdCall() {
        val screen = Robolectric.buildActivity(CoreTestScreen::class.java).setup().get()
        SharedPreferenceManager.setInt("ad_touch_limit_count", 3)
        SharedPreferenceManager.setInt(ViewExtensions.TOUCH_COUNT, 1)
        val results = mutableListOf<String?>()
        // The result arrives before any looper run, and null is recorded as none.
        screen.showNativeAd("delivery_news") { results.add(it ?: "none") }
        assertEquals(listOf("none"), results)

        // forced past the touch gate; with no ad configured for the action the flow ends at once
        var shown = 0
        screen.showNativeAd("gpt_question", forceShow = true, showAd = { shown++ })
        // Lets posted work run, so a second showAd call would be caught.
        runMainUntil(300)
        assertEquals(1, shown)
    }
}
