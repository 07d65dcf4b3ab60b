/*
 * Runs the CuBid ad SDK end to end under Robolectric against local servers. Each test stores a
 * mediation config, initialises through CuBidSettings, loads one ad and checks the listener events
 * collected in events. It also checks the bid requests and tracker hits that serving recorded. The
 * tests cover native, interstitial, banner and reward formats, an unknown placement, waterfall
 * fall-through, device location and the request-rate roll. The tests run in name order and share
 * one JVM-wide SDK state, so each one first waits out the reload window, and the tests that need
 * failures set ads.fail only around their loads.
 */
package com.belnerex.sdk

import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.belnerex.sdk.cubid.ChanceRoller
import com.belnerex.sdk.cubid.CuBidSettings
import com.belnerex.sdk.cubid.R
import com.belnerex.sdk.cubid.util.CubidError
import com.belnerex.sdk.cubid.view.CuBidInterstitialActivity
import com.belnerex.sdk.cubid.view.CubidBanner
import com.belnerex.sdk.cubid.view.CubidBannerListener
import com.belnerex.sdk.cubid.view.CubidInterstitial
import com.belnerex.sdk.cubid.view.CubidInterstitialListener
import com.belnerex.sdk.cubid.view.CubidNative
import com.belnerex.sdk.cubid.view.CubidNativeAdListener
import com.belnerex.sdk.cubid.view.CubidNativeView
import com.belnerex.sdk.cubid.view.CubidReward
import com.belnerex.sdk.cubid.view.CubidRewardListener
import com.belnerex.sdk.cubid.view.CubidSize
import com.belnerex.sdk.StandIns.data
import com.belnerex.sdk.StandIns.serving
import com.belnerex.sdk.StandIns.unit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// The fall-through test needs the AdMob module not yet initialised in this JVM, so it runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class CubidJobsTest {
    /**
     * JUnit creates a new test instance for every test, so each test gets its own host activity
     * and its own events list.
     */
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    /**
     * Listener callbacks add short names here in the order they are called. The assertions compare
     * whole lists, so an extra or repeated callback fails the test.
     */
    private val events = mutableListOf<String>()
    // CubeX allows one load per ad every 500 ms of wall clock, and its state lives as long as the JVM.
    @Before
    fun letTheReloadWindowPass() {
        // The test sleeps instead of idling the looper because the window is measured on the wall
        // clock.
        Thread.sleep(500)
    }

    /**
     * Mediation keys for the AdMob module plus a CubeX key of 77, the value the afid assertion
     * later expects.
     */
    private val ADMOB_AND_CUBEX = """{"admob":"ca-app-pub-3940256099942544~3347511713","cubex":"77"}"""

    /**
     * Returns the latest recorded bid request whose query zid equals zone. It throws
     * NoSuchElementException if that zone was never requested.
     */
    private fun lastRequest(zone: String) = serving.bidRequests.last { it.getAsJsonObject("query")["zid"].asString == zone }

    /** The JS visibility bridge of the ad web view, reporting the iframe fully on screen. */
    private fun reportVisible(web: WebView) {
        // Gets the object the SDK registered on the web view under this name and calls its
        // onAdRendered by reflection, as the page script would, describing a 320 by 480 iframe at
        // ratio 1.0. Each test that calls this waits for show or display right afterwards.
        val bridge = shadowOf(web).getJavascriptInterface("CubeXJSInterface")
        bridge.javaClass.getMethod("onAdRendered", String::class.java, String::class.java).apply { isAccessible = true }
            .invoke(bridge, "iframeInfo", """{"tag":"IFRAME","id":"","class":"","ratio":1.0,"width":320.0,"height":480.0}""")
    }

    @Test
    fun initThenNativeLoadBindsTheStandInAdTracksAndReloadsAfterAMinute() {
        // The config for app-native maps placement native-1 to a single CubeX native unit on zone
        // 501 at a 100 percent request rate.
        StandIns.initOk(activity, "app-native", data("native-1", unit("cubex", "native", "501")))
        assertTrue(CuBidSettings.isInitialized())
        var loaded: CubidNativeView? = null
        // loadNative already waited for the first event, so on success events holds only loaded at
        // this point.
        val ad = loadNative("native-1") { loaded = it }
        assertEquals(listOf("loaded"), events)
        // The view is attached to the activity before the test waits for the impression callback
        // and its imp/ tracker hit.
        activity.setContentView(loaded)
        waitFor { "impression" in events && serving.trackerHits.any { it.startsWith("imp/") } }

        val view = loaded!!
        assertEquals("CubeX test ad", view.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("Placeholder ad served by the CubeX stand-in", view.findViewById<TextView>(R.id.tv_sub_title).text.toString())
        assertEquals("Open", view.findViewById<TextView>(R.id.btn_action).text.toString())
        // hasText searches the whole view tree for a TextView whose text is exactly Ad.
        assertTrue(hasText(view, "Ad"))
        // The request asked for exactly the assets the host layout has, and carried the collected device profile.
        val request = lastRequest("501")
        // The native request is a JSON string inside the imp object, so it is parsed a second time
        // to reach the asset ids.
        val assets = com.google.gson.JsonParser.parseString(request.getAsJsonArray("imp")[0].asJsonObject
            .getAsJsonObject("native")["request"].asString).asJsonObject.getAsJsonArray("assets").map { it.asJsonObject["id"].asInt }
        // The asset ids are compared in order, so a change in the order the SDK writes them also
        // fails this check.
        assertEquals(listOf(1, 3, 2, 4, 6), assets)
        // The device ip is expected to come from the address service that StandIns sets through
        // cubex.ip.url.
        assertEquals("127.0.0.1", request.getAsJsonObject("device")["ip"].asString)
        val adId = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(activity).id
        // The ifa must match the advertising id that the platform client reports for this
        // activity.
        assertEquals(adId, request.getAsJsonObject("device")["ifa"].asString)
        assertEquals("77", request.getAsJsonObject("query")["afid"].asString)
        // The impression tracker URL carries the price and currency, which here are 1.01 USD.
        assertTrue(serving.trackerHits.any { it.startsWith("imp/") && it.contains("price=1.01&cur=USD") })

        view.findViewById<View>(R.id.tv_title).performClick()
        waitFor { serving.trackerHits.any { it.startsWith("click/") } }
        assertTrue("click" in events)
        // The click opens the landing page with an ACTION_VIEW intent, which Robolectric records
        // instead of starting it.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity.application).nextStartedActivity.action)

        // Counts the requests made so far for zone 501, so that a later request can be detected.
        val before = serving.bidRequests.count { it.getAsJsonObject("query")["zid"].asString == "501" }
        Thread.sleep(600) // the SDK refuses the same request within 500 ms of wall-clock time
        // Moves the main looper clock 61 seconds ahead, past one minute, so that the reload
        // scheduled on that looper runs.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)
        // The test passes once zone 501 has received at least one more request than it had before.
        waitFor { serving.bidRequests.count { it.getAsJsonObject("query")["zid"].asString == "501" } > before }
        ad.destroy()
    }

    /** Loads a native ad of the placement into the SDK's own native template, as a host layout. */
    private fun loadNative(placement: String, onLoaded: (CubidNativeView) -> Unit): CubidNative {
        // The SDK's own interstitial native template serves as the host layout. Its media,
        // headline, call-to-action, icon and body views are mapped by id.
        val ad = CubidNative.Builder(activity, placement).setNativeLayoutID(R.layout.layout_cubex_interstitial_native_temp_normal)
            .setAdMediaID(R.id.img_main).setAdHeadLineID(R.id.tv_title).setAdCallToActionID(R.id.btn_action)
            .setAdIconID(R.id.imgv_icon).setAdBodyID(R.id.tv_sub_title).build()
        ad.setNativeListener(object : CubidNativeAdListener {
            override fun onLoaded(view: CubidNativeView) { onLoaded(view); events += "loaded" }
            override fun onLoadFailed(error: CubidError) { events += "failed ${error.message}" }
            override fun onClick() { events += "click" }
            override fun onImpression() { events += "impression" }
        })
        ad.loadAd()
        // The method returns after the first callback of any kind, so callers check events
        // themselves for loaded or for failed.
        waitFor { events.isNotEmpty() }
        return ad
    }

    @Test
    fun aPlacementWithoutAMediationEntryFailsAsAnInvalidPlacementId() {
        StandIns.initOk(activity, "app-native", data("native-1", unit("cubex", "native", "501")))
        loadNative("no-such-placement") {}
        // The config has no entry for no-such-placement, so the load ends with the
        // invalid-placement error and no other event.
        assertEquals(listOf("failed ${CubidError.AD_FAILED_TO_INVALID_PLACEMENT_ID.message}"), events)
    }

    @Test
    fun admobNativeLoadsThroughTheAdMobModule() {
        // keys adds an AdMob key next to the CubeX key, so the AdMob module can serve this native
        // unit.
        StandIns.initOk(activity, "app-admob", data("native-2", unit("admob", "native", "ca-app-pub-3940256099942544/2"), keys = ADMOB_AND_CUBEX))
        var loaded: CubidNativeView? = null
        val ad = loadNative("native-2") { loaded = it }
        // Only the first event is checked, so later callbacks such as impression do not affect
        // this assertion.
        assertEquals("loaded", events.first())
        activity.setContentView(loaded)
        waitFor { "impression" in events }
        assertEquals("AdMob test ad", loaded!!.findViewById<TextView>(R.id.tv_title).text.toString())
        ad.destroy()
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals text exactly.
     */
    private fun hasText(view: View, text: String): Boolean =
        (view is TextView && view.text.toString() == text) ||
            (view is android.view.ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) })

    private fun interstitialListener() = object : CubidInterstitialListener {
        override fun onLoaded() { events += "loaded" }
        override fun onLoadFailed(error: CubidError) { events += "failed ${error.message}" }
        override fun onShow() { events += "show" }
        override fun onClick() { events += "click" }
        override fun onClose() { events += "close" }
    }

    @Test
    fun interstitialLoadsShowsInItsActivityAndCloses() {
        // The interstitial is served from a CubeX banner unit on zone 601.
        StandIns.initOk(activity, "app-inter", data("inter-1", unit("cubex", "banner", "601")))
        val interstitial = CubidInterstitial(activity, "inter-1")
        interstitial.setInterstitialListener(interstitialListener())
        interstitial.load()
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("loaded"), events)
        val banner = lastRequest("601").getAsJsonArray("imp")[0].asJsonObject
        // An instl value of 1 marks the banner request as an interstitial, and its size must be
        // 320 by 480.
        assertEquals(1, banner["instl"].asInt)
        assertEquals(320 to 480, banner.getAsJsonObject("banner").let { it["w"].asInt to it["h"].asInt })

        interstitial.showAd(activity)
        // showAd starts CuBidInterstitialActivity. Robolectric only records the intent, so the
        // test builds that activity itself from the recorded intent.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(CuBidInterstitialActivity::class.java.name, intent.component!!.className)
        val shown = Robolectric.buildActivity(CuBidInterstitialActivity::class.java, intent).setup().get()
        val web = shown.findViewById<FrameLayout>(R.id.interstitial_container).find(WebView::class.java)!!
        // The HTML loaded into the web view must point at the creative/ path of the serving
        // server.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("${serving.url}creative/"))
        reportVisible(web)
        waitFor { "show" in events }
        shown.findViewById<View>(R.id.iv_close).performClick()
        // The close event comes from the iv_close tap, and the same tap also finishes the
        // activity.
        assertEquals(listOf("loaded", "show", "close"), events)
        assertTrue(shown.isFinishing)
        interstitial.destroy()
    }

    @Test
    fun bannerLoadShowsTheCreativeReportsDisplayAndOpensClicks() {
        // This is a waterfall of an AdMob banner followed by CubeX zone 701. Because ads.fail is
        // set to admob during the load, the request check below expects the creative to come from
        // zone 701.
        StandIns.initOk(activity, "app-banner", data("banner-1", unit("admob", "banner", "ca-app-pub-3940256099942544/1"),
            unit("cubex", "banner", "701"), keys = ADMOB_AND_CUBEX))
        val banner = CubidBanner(activity, "banner-1")
        banner.setSize(CubidSize.TYPE_300X250)
        banner.setBannerListener(object : CubidBannerListener {
            override fun onLoad() { events += "load" }
            override fun onLoadFail(errorInfo: CubidError) { events += "failed ${errorInfo.message}" }
            override fun onDisplay() { events += "display" }
            override fun onClick() { events += "click" }
        })
        activity.setContentView(banner)
        System.setProperty("ads.fail", "admob")
        try {
            banner.loadAd()
            // The test also waits until the banner holds a child, because a WebView is searched
            // for inside it below.
            waitFor { events.isNotEmpty() && banner.childCount > 0 }
        } finally {
            // The property is cleared in finally, so a failing wait cannot leave AdMob failing for
            // later tests in the same JVM.
            System.clearProperty("ads.fail")
        }
        assertEquals(listOf("load"), events)
        val imp = lastRequest("701").getAsJsonArray("imp")[0].asJsonObject
        assertEquals(300 to 250, imp.getAsJsonObject("banner").let { it["w"].asInt to it["h"].asInt })

        val web = banner.find(WebView::class.java)!!
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("<iframe src=\"${serving.url}creative/"))
        reportVisible(web)
        waitFor { "display" in events }
        val landing = Uri.parse("${serving.url}landing")
        // The test calls the web view client directly with a main-frame request for the landing
        // URL that carries a gesture. A true result means the SDK handled the navigation itself:
        // it reported a click and started an ACTION_VIEW activity.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = landing
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }))
        assertEquals(listOf("load", "display", "click"), events)
        assertEquals(landing, shadowOf(activity.application).nextStartedActivity.data)
        banner.destroy()
    }

    /**
     * Under NAME_ASCENDING this name sorts before the other tests, since uppercase N sorts before
     * every lowercase letter. So it runs before admobNativeLoadsThroughTheAdMobModule and
     * bannerLoadShowsTheCreativeReportsDisplayAndOpensClicks, which configure an AdMob key.
     */
    @Test
    fun aNetworkWithoutAnAdFallsThroughToTheNextEntry() {
        // The AdMob entry is dropped (its module is not initialised); the CubeX native zone has no
        // campaign, so the waterfall must go on to the CubeX banner zone behind it.
        serving.noFill(801)
        // The waterfall is an AdMob interstitial unit, then CubeX native zone 801, which has no
        // fill, then CubeX banner zone 802.
        StandIns.initOk(activity, "app-fall", data("inter-2",
            unit("admob", "interstitial", "ca-app-pub-0000000000000000/1"), unit("cubex", "native", "801"), unit("cubex", "banner", "802")))
        val interstitial = CubidInterstitial(activity, "inter-2")
        interstitial.setInterstitialListener(interstitialListener())
        interstitial.load()
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("loaded"), events)
        // Keeping only zones that start with 80 leaves just this test's requests. Both zones must
        // have been asked, in this order.
        assertEquals(listOf("801", "802"), serving.bidRequests.map { it.getAsJsonObject("query")["zid"].asString }.filter { it.startsWith("80") })
        interstitial.destroy()
    }

    @Test
    fun theBidRequestCarriesTheDeviceLocationAsLatitudeAndLongitude() {
        // The location permission and a last known GPS fix at 37.5, 127.1 are set before init, so
        // the bid request can include them.
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val location = android.location.Location(LocationManager.GPS_PROVIDER).apply { latitude = 37.5; longitude = 127.1 }
        shadowOf(activity.application.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        StandIns.initOk(activity, "app-geo", data("banner-2", unit("cubex", "banner", "901")))
        CubidBanner(activity, "banner-2").apply {
            setBannerListener(object : CubidBannerListener {
                override fun onLoad() { events += "load" }
                override fun onLoadFail(errorInfo: CubidError) { events += "failed ${errorInfo.message}" }
                override fun onDisplay() {}
                override fun onClick() {}
            })
            loadAd()
        }
        waitFor { events.isNotEmpty() }
        val geo = lastRequest("901").getAsJsonObject("device").getAsJsonObject("geo")
        // Under OpenRTB, a geo type of 1 means the location came from GPS or location services. It
        // is compared as a double together with the latitude and longitude.
        assertEquals(listOf(37.5, 127.1, 1.0), listOf(geo["lat"].asDouble, geo["lon"].asDouble, geo["type"].asDouble))
    }

    @Test
    fun chanceRollerWeightIsTheRequestRateInPercent() {
        // A rate of 0 must never hit and a rate of 100 must always hit, each checked over 1000
        // rolls.
        assertFalse((1..1000).any { ChanceRoller.chance(0) })
        assertTrue((1..1000).all { ChanceRoller.chance(100) })
        val hits = (1..20000).count { ChanceRoller.chance(30) }
        // With 20000 rolls at 30 percent, about 6000 hits are expected. The range 5400 to 6600
        // allows 10 percent either way, which is about 9 standard deviations, since the square
        // root of 20000 times 0.3 times 0.7 is about 64.8.
        assertTrue("$hits hits of 20000 at 30%", hits in 5400..6600)
    }

    @Test
    fun rewardLoadsFromThePangleModuleShowsAndCompletes() {
        // A Pangle reward unit, made available by the pangle entry in m_keys.
        StandIns.initOk(activity, "app-reward", data("reward-1", unit("pangle", "reward", "980001"),
            keys = """{"cubex":"77","pangle":"8000001"}"""))
        val reward = CubidReward(activity, "reward-1")
        reward.setRewardListener(object : CubidRewardListener {
            override fun onLoad() { events += "load" }
            override fun onLoadFailed(error: CubidError) { events += "failed ${error.message}" }
            override fun onShow() { events += "show" }
            override fun onClick() { events += "click" }
            override fun onClose() { events += "close" }
            override fun onSkip() { events += "skip" }
            override fun onComplete() { events += "complete" }
        })
        reward.load()
        waitFor { events.isNotEmpty() }
        reward.showAd(activity)
        waitFor { "show" in events }
        // The reward is shown in a dialog. Dismissing the latest dialog is followed by complete
        // and then close, in the order the expected list requires.
        ShadowDialog.getLatestDialog().dismiss()
        waitFor { "close" in events }
        assertEquals(listOf("load", "show", "complete", "close"), events)
        reward.destroy()
    }
}
