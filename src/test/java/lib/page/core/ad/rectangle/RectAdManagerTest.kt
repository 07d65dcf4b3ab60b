/*
 * Builds AdTestScreen, gives its rectangle ad controller a two-unit list from shared preferences,
 * and checks which unit becomes current and what the ad container holds before and after a pause.
 * The list is stored and loaded before the activity is built, so startBanner reads it. The
 * ads.fail property is cleared after each test so it cannot carry into a later one.
 */
package lib.page.core.ad.rectangle

import android.view.View
import android.view.ViewGroup
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import lib.page.core.R
import lib.page.core.SharedPreferenceManager
import lib.page.core.ad.dialog.AdTestScreen
import lib.page.core.ad.dialog.shownTexts
import lib.page.core.runMainUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RectAdManagerTest {
    @After
    fun clear() { System.clearProperty("ads.fail") }

    @Test
    fun theListIsWalkedPastAFailingUnitAndTheNextShowsInTheScreensHolder() {
        System.setProperty("ads.fail", "exelbid")
        // adList names rect_exb first and rect_admob second, and each name maps to a keyset with
        // its type and keys; with ads.fail set, the second unit is the one expected to become
        // current.
        SharedPreferenceManager.putString(RectAdIdHandler.KEY_RECT_AD_INFO, """{"adList":"rect_exb,rect_admob",
            "keysets":{"rect_exb":{"type":"exelbid_banner","keys":{"exelbid_banner_adunit_id":"e"}},
            "rect_admob":{"type":"admob_n","keys":{"admob_native_key":"ca-app-pub-test/1"}}}}""")
        RectAdIdHandler.getInstance().loadAdInfo()
        val screen = Robolectric.buildActivity(AdTestScreen::class.java).setup().get()
        val manager = screen.rectAdController!!
        manager.startBanner(screen)
        val holder = screen.findViewById<ViewGroup>(R.id.rect_ad_container)
        runMainUntil { manager.currentAd != null }

        assertEquals("rect_admob", manager.currentAd?.unitId)
        // Hidden children are filtered out, so exactly one visible view is required, and it must
        // be a NativeAdView.
        val shown = (0 until holder.childCount).map { holder.getChildAt(it) }.filter { it.visibility == View.VISIBLE }
        assertEquals(1, shown.size)
        assertTrue(shown[0] is NativeAdView)
        assertTrue(shownTexts(shown[0]).contains("AdMob test ad"))

        // After the pause and 300 ms on the main looper, the holder must have no children at all,
        // visible or not.
        manager.onActivityPause()
        runMainUntil(300)
        assertEquals(0, holder.childCount)
    }
}
