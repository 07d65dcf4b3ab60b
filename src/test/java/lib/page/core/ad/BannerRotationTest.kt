package lib.page.core.ad

import android.view.ViewGroup
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import lib.page.core.R
import lib.page.core.ad.banner.BannerAdPie
import lib.page.core.ad.banner.BannerExelBid
import lib.standin.adcms.AdCmsServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The app starts, fetches its ad list from the ad-CMS and a screen rotates the listed banners,
 * falling through the networks that fail.
 */
@RunWith(RobolectricTestRunner::class)
class BannerRotationTest {
    companion object {
        private lateinit var cms: AdCmsServer

        @BeforeClass
        @JvmStatic
        fun startCms() {
            // Key of this app: its last package segment + locale_country (none) + "v2".
            cms = AdCmsServer.start().put("wordbitv2", """{"adList":"u1,u2,u3","keysets":{
                "u1":{"type":"new_pangle","keys":{"pangle_app_id":"app","pangle_banner_placement_id":"p","duration":"3"}},
                "u2":{"type":"adpie","keys":{"adpie_media_id":"m","adpie_banner_slot_id":"s","duration":"3"}},
                "u3":{"type":"exelbid_banner","keys":{"exelbid_banner_adunit_id":"e","duration":"3"}}}}""")
            FirebaseRemoteConfig.setRunValues(mapOf("ad_configure" to """{"ad_cms_target":"${cms.target()}"}"""))
            System.setProperty("ads.fail", "pangle")
        }

        @AfterClass
        @JvmStatic
        fun stopCms() {
            System.clearProperty("ads.fail")
            FirebaseRemoteConfig.setRunValues(emptyMap<String, Any>())
            cms.close()
        }
    }

    @Test
    fun fetchedListShowsItsBannersInTurn() {
        // The app start scheduled AdListWorker with the app's ad key; the list arrives from the CMS.
        idleUntil(10000) { BannerIdHandler.getInstance().adTypeList == listOf("u1", "u2", "u3") }
        assertEquals(listOf("u1", "u2", "u3"), BannerIdHandler.getInstance().adTypeList)

        val activity = Robolectric.buildActivity(BannerHostActivity::class.java).setup().get()
        activity.startAds()
        val container = activity.findViewById<ViewGroup>(R.id.ad_container)
        idleUntil { activity.adController?.currentBanner != null }
        // Pangle failed, so the AdPie banner is shown.
        assertTrue(activity.adController?.currentBanner is BannerAdPie)
        assertEquals(listOf("AdPie test ad"), texts(container))

        // At the refresh (3 s) AdPie fails too: the rotation falls through to ExelBid.
        System.setProperty("ads.fail", "pangle,adpie")
        idleUntil(6000) { activity.adController?.currentBanner is BannerExelBid }
        assertTrue(activity.adController?.currentBanner is BannerExelBid)
        assertEquals(listOf("ExelBid test ad"), texts(container))
        assertEquals("wordbitv2", cms.requestedKeys().first())
    }
}
