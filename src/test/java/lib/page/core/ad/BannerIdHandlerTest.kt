/*
 * Checks how BannerIdHandler gets its ad list and keysets in three cases: from bundled resources
 * when nothing is stored, from a comma string given to parseAdList, and from the ad-CMS server
 * whose address comes from Remote Config. Before each test the stored "KEY_AD_INFO" entry is
 * removed and the singleton is set to null, so getInstance builds a new handler. Remote Config
 * values are emptied after each test. The CMS test also checks that the fetched list is stored and
 * that the next instance reads it back.
 */
package lib.page.core.ad

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import lib.page.core.SharedPreferenceManager
import lib.standin.adcms.AdCmsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerIdHandlerTest {
    /**
     * Both resets are needed: without them getInstance would return the previous test's handler or
     * reload the list that test stored.
     */
    @Before
    fun freshHandler() {
        SharedPreferenceManager.remove("KEY_AD_INFO")
        BannerIdHandler.instance = null
    }

    @After
    fun clearConfig() {
        // Empties the run values so a CMS target or locale set by one test does not reach the
        // next.
        FirebaseRemoteConfig.setRunValues(emptyMap<String, Any>())
    }

    @Test
    fun withoutStoredListTheLocalResourcesGiveUnitsAndTypes() {
        val handler = BannerIdHandler.getInstance()
        // With nothing stored, the bundled resources give exactly these two entries, in this
        // order.
        assertEquals(listOf("admob_banner", "admob_native"), handler.adTypeList)
        assertEquals("admob_n", handler.currentAd.keysets["admob_native"]?.type)
    }

    @Test
    fun parseAdListKeepsEntriesAsWritten() {
        val handler = BannerIdHandler.getInstance()
        // "a, b,,c" is split on commas only, with no trimming and no dropping of blanks, which
        // gives four entries: "a", " b" with its leading space, an empty string, and "c".
        handler.parseAdList("a, b,,c")
        assertEquals(listOf("a", " b", "", "c"), handler.adTypeList)
        // isValid matches whole entries, so "b" fails because the list holds " b".
        assertTrue(handler.isValid("a") && !handler.isValid("b"))
    }

    @Test
    fun stopRefreshTimerWithoutTimerDoesNothing() {
        // The test passes if no exception is thrown: stopping a timer that was never started must
        // do nothing.
        BannerIdHandler.getInstance().stopRefreshTimer()
    }

    @Test
    fun anUnknownLocaleKeyFallsBackToTheKeyWithoutLocaleAndIsStored() {
        AdCmsServer.start().use { cms ->
            cms.put("appv2", """{"adList":"x","keysets":{"x":{"type":"tnk","keys":{}}}}""")
            // With locale_country "us" the first key tried is "app" + "us" + "v2" = "appusv2". The
            // CMS holds only "appv2", so the handler must fall back to the key without the locale.
            FirebaseRemoteConfig.setRunValues(mapOf(
                "locale_country" to "us",
                "ad_configure" to """{"ad_cms_target":"${cms.target()}"}""",
            ))
            val handler = BannerIdHandler.getInstance()
            handler.requestAdInfo("app")
            // requestAdInfo returns before the list arrives, so the test idles for up to 10000 ms
            // until the list changes.
            idleUntil(10000) { handler.adTypeList == listOf("x") }

            // The locale key is asked for first and the plain key second. The filter drops any
            // other keys requested during the run.
            assertEquals(listOf("appusv2", "appv2"), cms.requestedKeys().filter { it.startsWith("app") })
            assertEquals(listOf("x"), handler.adTypeList)
            assertTrue(CheckNewADCMS.enabled)
            // The next start reads the stored list.
            BannerIdHandler.instance = null
            // Type "tnk" exists only in the fetched keyset, so reading it from a new instance
            // shows the list was stored and reloaded, not taken from resources.
            assertEquals("tnk", BannerIdHandler.getInstance().currentAd.keysets["x"]?.type)
        }
    }
}
