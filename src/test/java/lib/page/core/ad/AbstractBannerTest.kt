/*
 * Checks the shared banner logic through a test banner whose callbacks the test calls itself.
 * Before and after every test, analytics is cleared and the new ad CMS switch is turned off; only
 * events naming adpop_1 are kept. The first result is expected to decide the rotation, events
 * under the new CMS to end in _na, and a pubnative native banner attached to a screen to log its
 * impression.
 */
package lib.page.core.ad

import android.view.View
import android.view.ViewGroup
import com.google.firebase.analytics.FirebaseAnalytics
import lib.page.core.ad.banner.AbstractBanner
import lib.page.core.ad.banner.BannerPubNative_N
import lib.page.core.connection.AdData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AbstractBannerTest {
    /** A banner whose network answers when the test says so. */
    class TestBanner(key: String) : AbstractBanner(key, AdData.KeysetModel()) {
        override fun getProviderName() = "test"

        /**
         * Keeps the base attach work, then puts a plain view in the container as the banner's ad
         * view and returns it.
         */
        override fun attach2(view: ViewGroup): View? {
            super.attach2(view)
            adView = View(activity)
            view.addView(adView)
            return adView
        }
    }

    @Before
    @After
    fun reset() {
        // Running before and after keeps the switch off for whatever test comes next.
        CheckNewADCMS.enabled = false
        FirebaseAnalytics.clearRecorded()
    }

    /**
     * Events from the Ad Pop-1 key carry adpop_1 in their names.
     */
    private fun events() = FirebaseAnalytics.getLoggedEvents().map { it.name }.filter { it.contains("adpop_1") }

    @Test
    fun onlyTheFirstResultDrivesTheRotation() {
        val activity = Robolectric.buildActivity(BannerHostActivity::class.java).setup().get()
        val container = activity.findViewById<ViewGroup>(lib.page.core.R.id.ad_container)
        // init ties the banner to the screen, whose activity attach2 uses to build the ad view.
        val banner = TestBanner("Ad Pop-1").init(activity)
        banner.attach2(container)
        banner.onAdLoaded2()
        // A failure arriving after the load is only logged as error2; the loaded banner stays
        // current.
        banner.onAdFailed2("late")

        assertEquals(banner, activity.adController?.currentBanner)
        // The ad view is still inside the container.
        assertTrue(banner.adView != null && banner.adView.parent == container)
        assertEquals(listOf("request_ad_adpop_1", "loaded_ad_adpop_1", "error2_ad_adpop_1"), events())
    }

    @Test
    fun eventsOfTheNewCmsEndInNa() {
        // With the new CMS on, the _na suffix goes after the banner name.
        CheckNewADCMS.enabled = true
        // No screen is needed: logEvent only adds the banner name to the prefix given.
        TestBanner("Ad Pop-1").logEvent("onclick_ad_")
        assertEquals(listOf("onclick_ad_adpop_1_na"), events())
    }

    @Test
    fun aNativeBannerOnScreenReportsItsImpression() {
        val activity = Robolectric.buildActivity(BannerHostActivity::class.java).setup().get()
        val container = activity.findViewById<ViewGroup>(lib.page.core.R.id.ad_container)
        val handler = BannerIdHandler.getInstance()
        // A copy of the ad type list, restored in finally so the parse below does not leak into
        // other tests.
        val listed = handler.adTypeList.toList()
        handler.parseAdList("Ad Pop-1")
        try {
            val model = AdData.KeysetModel().apply {
                // The pubnative_n type, with its token and zone, gives the native banner what it
                // needs to make its request.
                setType("pubnative_n")
                params["pubnative_app_token"] = "token"
                params["pubnative_native_zone_id"] = "zone"
            }
            BannerPubNative_N("Ad Pop-1", model).init(activity).attach(container)
            // Runs the looper for up to two seconds, stopping as soon as the impression event
            // appears.
            idleUntil(2000) { "imp_ad_adpop_1" in events() }
            assertTrue("imp_ad_adpop_1" in events())
        } finally {
            handler.adTypeList.clear()
            handler.adTypeList.addAll(listed)
        }
    }
}
