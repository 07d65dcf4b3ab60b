/*
 * Checks BannerManager's choice of banner class for each keyset type, including the mediated
 * variants picked from keyset params and from Remote Config, and its order of fallbacks when it
 * resolves a refresh duration. Keysets are built with the model helper, which sets a type and any
 * number of param pairs. Remote Config values are emptied after each test so the ExelBid mediation
 * flag does not carry over.
 */
package lib.page.core.ad

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import lib.page.core.ad.banner.*
import lib.page.core.config.DefaultAdSettings
import lib.page.core.connection.AdData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerManagerTest {
    /**
     * With no pairs the params stay empty, which selects the plain, non-mediated variant of a
     * type.
     */
    private fun model(type: String, vararg keys: Pair<String, String>) = AdData.KeysetModel().apply {
        setType(type)
        keys.forEach { (k, v) -> params[k] = v }
    }

    @After
    fun clearConfig() {
        FirebaseRemoteConfig.setRunValues(emptyMap<String, Any>())
    }

    @Test
    fun createBannerBuildsTheBannerOfEachType() {
        // Some types share one class: "chartboost" and "chartboost_adapt" both give
        // BannerChartboost, "adpopcorn_nc2" and "adpopcorn_n" both give BannerAdPopcorn_N, and
        // "man" gives BannerMan200.
        val expected = mapOf(
            "exelbid_banner" to BannerExelBid::class, "exelbid" to BannerExelBid_N::class,
            "exelbid_motive" to BannerExelBidMotivePartner::class, "exelbid_motive_n" to BannerExelBidMotivePartner_N::class,
            "aps" to BannerAPS::class, "facebook_n" to BannerFacebook_N::class, "facebook" to BannerFacebook::class,
            "new_pangle" to BannerPangle::class, "adpie" to BannerAdPie::class, "dt" to BannerDigitalTurbine::class,
            "pubnative" to BannerPubNative::class, "man" to BannerMan200::class, "cauly" to BannerCauly::class,
            "admob" to BannerAdmob2::class, "admob_n" to BannerAdmob_N::class, "adpie_n3" to BannerAdPie_N::class,
            "chartboost" to BannerChartboost::class, "chartboost_adapt" to BannerChartboost::class,
            "levelplay" to BannerLevelPlay::class, "levelplay_n" to BannerLevelPlay_N::class,
            "adpopcorn_nc2" to BannerAdPopcorn_N::class, "adpopcorn_n" to BannerAdPopcorn_N::class,
            "adpopcorn" to BannerAdPopcorn::class, "pubmatic_banner" to BannerPubMatic::class,
            "pubmatic_n" to BannerPubMatic_N::class, "pubnative_n" to BannerPubNative_N::class,
            "cubid_n2" to BannerCubid_N::class, "tnk" to BannerTnk::class, "tappx" to BannerTappx::class,
            "coupang" to BannerCoupang::class, "line" to BannerLine::class, "new_pangle_n" to BannerPangleNative::class,
            "tnk_n" to BannerTnkNative::class, "taboola" to BannerTaboola::class,
            "mobilefuse_banner" to BannerMobileFuse::class, "lorrera_n" to BannerLorrera_N::class,
            "zmaticoo" to BannerZMaticoo::class, "yandex_new_banner" to BannerYandex::class,
        )
        // mapOf keeps only the last value for a repeated key, so this count of 38 catches a
        // duplicated type that would otherwise hide an entry.
        assertEquals(38, expected.size)
        val manager = BannerManager()
        for ((type, cls) in expected) {
            // The type is the assertion message, so a failure names the type. The !! is there
            // because createBanner returns a nullable banner.
            assertEquals(type, cls, manager.createBanner("u", model(type))!!::class)
        }
        // An unrecognised type gives null rather than an exception.
        assertNull(manager.createBanner("u", model("unknown")))

        // The mediated variants, chosen by the keyset's params (and Remote Config for native ExelBid).
        assertEquals(BannerExelBid_MED::class, manager.createBanner("u", model("exelbid_banner", "banner_mediation" to "p"))!!::class)
        // For AdPopcorn the "banner_mediation" param, here "y", selects the mediated class. For
        // the ExelBid banner above, the value "p" does the same.
        assertEquals(BannerAdPopcorn_MED::class, manager.createBanner("u", model("adpopcorn", "banner_mediation" to "y"))!!::class)
        assertEquals(BannerAdPopcorn_N_MED::class, manager.createBanner("u", model("adpopcorn_n", "mediation" to "Y"))!!::class)
        // For native ExelBid the "mediation" param alone is not enough: until the Remote Config
        // flag has been read, the plain BannerExelBid_N is built.
        assertEquals(BannerExelBid_N::class, manager.createBanner("u", model("exelbid", "mediation" to "Y"))!!::class)
        FirebaseRemoteConfig.setRunValues(mapOf("exelbid_mediation_used" to true))
        // initRemoteConfig needs an activity and reads exelbid_mediation_used into the manager.
        // Only after this call does the same keyset give the mediated class, so the flag is read
        // here and not by createBanner.
        manager.initRemoteConfig(Robolectric.buildActivity(BannerHostActivity::class.java).setup().get())
        assertEquals(BannerExelBid_N_MED::class, manager.createBanner("u", model("exelbid", "mediation" to "Y"))!!::class)
    }

    @Test
    fun resolveDurationTakesKeysetSecondsThenSettingsThenDefault() {
        // defaultDurationMs is the last fallback, in milliseconds.
        val manager = BannerManager().apply { defaultDurationMs = 7000 }
        // With no adSettings and a keyset value "x" that is not a number, the 7000 default is
        // used.
        assertEquals(7000, manager.resolveDuration("admob", "x"))
        manager.adSettings = DefaultAdSettings(mapOf("admob" to 30000, "default" to 25000))
        // The keyset value counts in seconds and wins over settings: "15" × 1000 = 15000, not the
        // 30000 set for admob.
        assertEquals(15000, manager.resolveDuration("admob", "15"))
        // With no keyset value, the settings entry for the type, 30000, is used.
        assertEquals(30000, manager.resolveDuration("admob", null))
        // "soon" cannot be parsed and "tnk" has no entry, so the settings "default" of 25000 is
        // used.
        assertEquals(25000, manager.resolveDuration("tnk", "soon"))
        manager.adSettings = DefaultAdSettings(mapOf("admob" to 30000))
        // With neither a type entry nor a "default" key, the manager's own 7000 is used.
        assertEquals(7000, manager.resolveDuration("tnk", null))
    }
}
