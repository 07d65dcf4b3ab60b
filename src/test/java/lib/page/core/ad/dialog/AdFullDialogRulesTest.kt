/*
 * Checks the rules AdFullDialog follows without showing anything. It covers how unit names are
 * shortened and analytics event names are built, which module class each type key builds, and
 * which types build a module only when an activity is passed to load. It also covers how load
 * skips units in a queue until one builds, and that cancelling one DT interstitial does not stop a
 * second one with the same keys. Each case builds a fresh dialog. load gets the application
 * context first and, where given, an AdTestScreen activity as its fourth argument.
 */
package lib.page.core.ad.dialog

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.google.firebase.analytics.FirebaseAnalytics
import lib.page.core.ad.dialog.banner.APSMrecFull
import lib.page.core.ad.dialog.banner.AdfitMrecFull
import lib.page.core.ad.dialog.banner.AdpieBannerFull
import lib.page.core.ad.dialog.banner.AdpopcornMrecFull
import lib.page.core.ad.dialog.banner.ChartboostMrecFull
import lib.page.core.ad.dialog.banner.DigitalTurbineMrecFull
import lib.page.core.ad.dialog.banner.ExelbidMrecFullMed
import lib.page.core.ad.dialog.banner.LevelPlayMrecFull
import lib.page.core.ad.dialog.banner.LineMrecFull
import lib.page.core.ad.dialog.banner.MintegralMrecFull
import lib.page.core.ad.dialog.banner.MobileFuseMrecFull
import lib.page.core.ad.dialog.banner.PangleMrecFull
import lib.page.core.ad.dialog.banner.PubmaticMrec320x480Full
import lib.page.core.ad.dialog.banner.PubmaticMrecFull
import lib.page.core.ad.dialog.banner.PubnativeMrecFull
import lib.page.core.ad.dialog.banner.TaboolaMrec320x480Full
import lib.page.core.ad.dialog.banner.TappxMrecFull
import lib.page.core.ad.dialog.banner.YandexMrecFull
import lib.page.core.ad.dialog.interstitial.APSInterstitial
import lib.page.core.ad.dialog.interstitial.AdFitInterstitial
import lib.page.core.ad.dialog.interstitial.AdManInterstitial
import lib.page.core.ad.dialog.interstitial.AdPieInterstitial
import lib.page.core.ad.dialog.interstitial.AdPopcornInterstitial
import lib.page.core.ad.dialog.interstitial.AdPopcornInterstitialVideo
import lib.page.core.ad.dialog.interstitial.AdmobInterstitial
import lib.page.core.ad.dialog.interstitial.CaulyInterstitial
import lib.page.core.ad.dialog.interstitial.ChartboostInterstitial
import lib.page.core.ad.dialog.interstitial.CubidInterstitial
import lib.page.core.ad.dialog.interstitial.DTInterstitial
import lib.page.core.ad.dialog.interstitial.LiftOffInterstitial
import lib.page.core.ad.dialog.interstitial.MobileFuseInterstitial
import lib.page.core.ad.dialog.interstitial.PangleInterstitial
import lib.page.core.ad.dialog.interstitial.PubmaticInterstitial
import lib.page.core.ad.dialog.interstitial.TNKInterstitial
import lib.page.core.ad.dialog.interstitial.ZMaticooInterstitial
import lib.page.core.ad.dialog.nativefull.NativeAdPieFull
import lib.page.core.ad.dialog.nativefull.NativeAdmobFull
import lib.page.core.ad.dialog.nativefull.NativeAdpopcornFull
import lib.page.core.ad.dialog.nativefull.NativeExelbidFullMed
import lib.page.core.ad.dialog.nativefull.NativeLevelPlayFull
import lib.page.core.ad.dialog.nativefull.NativeLorreraFull
import lib.page.core.ad.dialog.nativefull.NativeMintegralFull
import lib.page.core.ad.dialog.nativefull.NativePangleFull
import lib.page.core.ad.dialog.nativefull.NativePubmaticFull
import lib.page.core.ad.dialog.nativefull.NativePubnativeFull
import lib.page.core.ad.dialog.nativefull.NativeYandexFull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdFullDialogRulesTest {
    /**
     * This is the application context, not an activity, so whether an activity-only type builds
     * depends only on the fourth argument of load.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun shortNameIsTheRestFromTheFirstKeywordInKeywordOrder() {
        // getShortName keeps the rest of the name from the first keyword found, trying keywords in
        // a fixed order rather than by where they appear in the name.
        val dialog = AdFullDialog()
        assertEquals("low_2", dialog.getShortName("banner_low_2"))
        // "mid" comes first in the name, yet the result is "high", because "high" is tried before
        // "mid".
        assertEquals("high", dialog.getShortName("mid_high"))
        // The text before the keyword, here "a_", is dropped.
        assertEquals("highest_1", dialog.getShortName("a_highest_1"))
        // A name without any keyword, whether empty or "banner", gives "none".
        assertEquals("none", dialog.getShortName(""))
        assertEquals("none", dialog.getShortName("banner"))
    }

    @Test
    fun eventNamesDropTrailingSeparatorsOfBlankParts() {
        // Clears recorded events so that only the events logged by this test are compared.
        FirebaseAnalytics.clearRecorded()
        val dialog = AdFullDialog()
        // An empty name and no action name give just "adf_loaded_" plus the type's short form
        // "ap_mf", with no trailing underscores for the blank parts.
        dialog.onLoaded(unit("adpie_mrec_full", ""))
        dialog.actionName = "quiz"
        // An unlisted type appears as its first ten characters, "some_futur", followed by the
        // short name "low" of "x_low" and the action name "quiz".
        dialog.onLoaded(unit("some_future_network_type", "x_low"))
        assertEquals(listOf("adf_loaded_ap_mf", "adf_loaded_some_futur_low_quiz"),
            FirebaseAnalytics.getLoggedEvents().map { it.name }.filter { it.startsWith("adf_") })
    }

    /** Every type key builds its module; the activity-only types only with an activity context. */
    @Test
    fun eachTypeKeyBuildsItsModule() {
        // The activity is passed as the fourth argument of load in the first loop only.
        val screen = Robolectric.buildActivity(AdTestScreen::class.java).setup().get()
        // These types build their module with or without an activity. "playlevel_mrec_full" and
        // "dt_mrec_full" both give DigitalTurbineMrecFull.
        val appTypes = mapOf(
            "admob_interstitial" to AdmobInterstitial::class, "admob" to NativeAdmobFull::class,
            "lorrera_native_full" to NativeLorreraFull::class, "pubnative_native_full" to NativePubnativeFull::class,
            "pangle_native_full" to NativePangleFull::class, "adpie3_native_full" to NativeAdPieFull::class,
            "yandex_new_native_full" to NativeYandexFull::class, "level_play_native_full_v2" to NativeLevelPlayFull::class,
            "mintegral_native_full" to NativeMintegralFull::class, "adpopcorn2_native_full" to NativeAdpopcornFull::class,
            "pubmatic_native_full" to NativePubmaticFull::class, "exelbid_native_full" to NativeExelbidFullMed::class,
            "adpie_interstitial" to AdPieInterstitial::class, "adpie_mrec_full" to AdpieBannerFull::class,
            "playlevel_mrec_full" to DigitalTurbineMrecFull::class, "aps_mrec_full" to APSMrecFull::class,
            "level_play_mrec_full" to LevelPlayMrecFull::class, "exelbid_mrec_full" to ExelbidMrecFullMed::class,
            "mintegral_mrec_full" to MintegralMrecFull::class, "adpopcorn_mrec_full" to AdpopcornMrecFull::class,
            "chartboost_mrec_full" to ChartboostMrecFull::class, "pubnative_mrec_full" to PubnativeMrecFull::class,
            "mobilefuse_mrec_full" to MobileFuseMrecFull::class, "line_mrec_full" to LineMrecFull::class,
            "yandex_new_mrec_full" to YandexMrecFull::class, "tappx_mrec_full" to TappxMrecFull::class,
            "taboola_mrec_320x480" to TaboolaMrec320x480Full::class, "dt_mrec_full" to DigitalTurbineMrecFull::class,
            "pangle_mrec_full" to PangleMrecFull::class, "pubmatic_mrec_full" to PubmaticMrecFull::class,
            "pubmatic_mrec_320x480" to PubmaticMrec320x480Full::class,
        )
        // These types build their module only when load is given an activity.
        val activityTypes = mapOf(
            "adfit_mrec_full" to AdfitMrecFull::class, "adfit_interstitial" to AdFitInterstitial::class,
            "chartboost_interstitial" to ChartboostInterstitial::class, "zmaticoo_interstitial" to ZMaticooInterstitial::class,
            "cauly_interstitial" to CaulyInterstitial::class, "pangle_interstitial" to PangleInterstitial::class,
            "aps_interstitial" to APSInterstitial::class, "pubmatic_interstitial" to PubmaticInterstitial::class,
            "mobilefuse_interstitial" to MobileFuseInterstitial::class, "new_cubid_interstitial" to CubidInterstitial::class,
            "tnk2_interstitial" to TNKInterstitial::class, "adman_interstitial" to AdManInterstitial::class,
            "liftoff_interstitial" to LiftOffInterstitial::class, "adpopcorn_interstitial" to AdPopcornInterstitial::class,
            "dt_interstitial_v2" to DTInterstitial::class, "adpopcorn_interstitial_video" to AdPopcornInterstitialVideo::class,
        )
        // Units without keys: each module is built and fails its load at once or later.
        for ((type, module) in appTypes + activityTypes) {
            // A fresh dialog for each type keeps a module from an earlier type from being read.
            val dialog = AdFullDialog()
            // The unit has no keys, so its load may fail, but the module is already built and held
            // in adModule.
            dialog.load(app, listOf(unit(type, "t")), "rule", screen)
            // The type is the assertion message, so a failure names the type.
            assertEquals(type, module, dialog.adModule?.let { it::class })
        }
        // Without an activity the activity-only types, "adpopcorn_video_mix" and an unknown type
        // all leave adModule null.
        for (type in activityTypes.keys + "adpopcorn_video_mix" + "unknown_type") {
            val dialog = AdFullDialog()
            dialog.load(app, listOf(unit(type, "t")), "rule")
            assertNull(type, dialog.adModule)
        }
    }

    @Test
    fun hiddenUnitsAndActivityOnlyTypesWithoutAnActivityFallThroughToTheNext() {
        // The queue is tried in order: the hidden unit is skipped, the AdFit unit is skipped
        // because no activity is given, the unknown type builds nothing, and the Tappx unit is
        // built.
        val dialog = AdFullDialog()
        dialog.load(app, listOf(
            unit("adpie_mrec_full", "hidden").copy(isShow = false),
            unit("adfit_interstitial", "needs_activity", "ad_unit_id" to "u"),
            unit("unknown_type", "x"),
            unit("tappx_mrec_full", "last", "tappx_app_key" to "k"),
        ), "rule")
        // currentModel follows the unit whose module was built, here the last one in the queue.
        assertTrue(dialog.adModule is TappxMrecFull)
        assertEquals("tappx_mrec_full", dialog.currentModel?.type)
    }

    @Test
    fun cancellingAnOlderFairBidInterstitialLeavesTheNewerOneItsEvents() {
        val screen = Robolectric.buildActivity(AdTestScreen::class.java).setup().get()
        // Both dialogs use the same app id and placement id.
        val keys = arrayOf("dt_app_id" to "app", "dt_interstitial_unit_id" to "placement")
        val older = AdFullDialog().apply { load(app, listOf(unit("dt_interstitial_v2", "older", *keys)), "rule", screen) }
        val newer = AdFullDialog().apply { load(app, listOf(unit("dt_interstitial_v2", "newer", *keys)), "rule", screen) }
        // The older module is cancelled only after the newer one has started loading.
        older.adModule!!.cancel()
        // The newer module must still become ready within 2000 ms, so cancelling the older one
        // does not cut off events for the same placement that belong to the newer one.
        lib.page.core.ad.idleUntil(2000) { newer.adModule!!.isReady() }
        assertTrue(newer.adModule!!.isReady())
    }
}
