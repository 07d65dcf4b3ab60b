/*
 * Checks BaseApplication's app-level cache of full-screen dialogs, held per action in adFullMap.
 * fetchAd builds a queue from Remote Config, with the top open-ad unit first and the action's own
 * keyset after it. showAd shows the dialog held for the action, and clearAd releases it. In the
 * second test every unit fails, so no dialog is held and showAd fails at once. After each test the
 * failing networks, the Remote Config values and the map are cleared, because adFullMap is shared
 * across tests.
 */
package lib.page.core.ad.dialog

import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import lib.page.core.BaseApplication
import lib.page.core.ad.dialog.banner.AdpieBannerFull
import lib.page.core.runMainUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app-level full-screen ad cache, fed from Remote Config (the package's last segment is "wordbit"). */
@RunWith(RobolectricTestRunner::class)
class AppAdCacheTest {
    @After
    fun clear() {
        System.clearProperty("ads.fail")
        FirebaseRemoteConfig.setRunValues(emptyMap<String, String>())
        // Without this, a dialog cached by one test would be found by the next test's lookups.
        BaseApplication.adFullMap.clear()
    }

    @Test
    fun fetchedQueueLoadsInTheOrderTopKeysetExtraAndShowsForItsAction() {
        // Pangle loads fail, so the top open-ad unit fails and loading falls through to the
        // action's unit.
        System.setProperty("ads.fail", "pangle")
        // Every key starts with "wordbit_", and the action "quiz_done" is listed in event_list and
        // has its own keyset.
        FirebaseRemoteConfig.setRunValues(mapOf(
            "wordbit_app_ad_config" to """{"isEnable":true,"isEnableMultipleAppAd":true,"adRefreshTime":30}""",
            "wordbit_top_open_ad" to """{"isEnable":true,"adList":[{"type":"pangle_mrec_full","name":"pgl_high","isShow":true,
                "keySet":{"pangle_app_id":"a","pangle_mrec_placement_id":"p"}}]}""",
            "wordbit_open_ad" to """{"interstitionNativeAd":{"event_list":"quiz_done","keyset":{"quiz_done":
                {"type":"adpie_mrec_full","name":"ap_mid","isShow":true,"keySet":{"media_id":"m","unit_id":"u"}}}}}""",
        ))
        val screen = Robolectric.buildActivity(AdTestScreen::class.java).setup().get()
        // MobileAds is initialised only if it is not yet initialised, and fetchAd runs only after
        // initialisation has finished.
        if (!MobileAds.isInitialized()) {
            MobileAds.initialize(screen, InitializationConfig.Builder("app").build()) {}
        }
        runMainUntil { MobileAds.isInitialized() }

        // fetchAd returns at once, and the load finishes later on the main looper.
        BaseApplication.fetchAd("quiz_done")
        runMainUntil { BaseApplication.adFullMap["quiz_done"]?.adDialog?.adModule?.isReady() == true }
        val dialog = BaseApplication.adFullMap["quiz_done"]?.adDialog
        // The top unit (Pangle) failed, so the action's own unit (AdPie) is the one held.
        assertTrue(dialog?.adModule is AdpieBannerFull)
        // isAdLoading is true while a ready dialog is held for the action.
        assertTrue(BaseApplication.isAdLoading("quiz_done"))

        var dismissed = 0
        BaseApplication.showAd(screen.supportFragmentManager, "quiz_done", object : AdFullDialog.OnAdListener {
            override fun onNotLoaded() {}
            override fun onFail() {}
            override fun onDismiss() { dismissed++ }
        })
        runMainUntil { dialog?.view != null }
        assertTrue(shownTexts(dialog?.view).any { it.startsWith("AdPie") })
        // getAdFullMap returns false while the action's dialog is out, and true again after
        // clearAd.
        assertFalse(BaseApplication.getAdFullMap())

        // Dismissing the dialog gives onDismiss once. It is the later clearAd that makes
        // isAdLoading false.
        dialog!!.dismissAllowingStateLoss()
        runMainUntil { dismissed > 0 }
        assertEquals(1, dismissed)
        BaseApplication.clearAd(false, "quiz_done")
        assertFalse(BaseApplication.isAdLoading("quiz_done"))
        assertTrue(BaseApplication.getAdFullMap())
    }

    @Test
    fun anActionWhoseUnitsAllFailKeepsNoDialogSoShowFailsAtOnce() {
        System.setProperty("ads.fail", "adpie")
        // loadAd is called directly with a unit list for the action, skipping Remote Config, with
        // null as the last argument.
        BaseApplication.loadAd(BaseApplication.context, "gpt_question",
            listOf(unit("adpie_mrec_full", "ap_high", "media_id" to "m", "unit_id" to "u")), null)
        // When the only unit fails, the entry ends up with no dialog.
        runMainUntil { BaseApplication.adFullMap["gpt_question"]?.adDialog == null }
        assertFalse(BaseApplication.isAdLoading("gpt_question"))
        var failed = 0
        BaseApplication.showAd(Robolectric.buildActivity(AdTestScreen::class.java).setup().get().supportFragmentManager,
            "gpt_question", object : AdFullDialog.OnAdListener {
                override fun onNotLoaded() {}
                override fun onFail() { failed++ }
                override fun onDismiss() {}
            })
        // onFail is counted right after showAd, with no looper run, so the failure is reported at
        // once.
        assertEquals(1, failed)
    }
}
