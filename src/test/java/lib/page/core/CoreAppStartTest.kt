/*
 * Checks what the manifest's application does when Robolectric creates it for a test. It must
 * publish its context and instance, load the web client id, and mark the install referrer as
 * checked at once. A referrer string is put in a system property before the class runs. After
 * about two seconds of main-looper time, the test expects the source, campaign and term to be
 * split out into preferences and the logger, and the ads SDK to be started.
 */
package lib.page.core

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.google.android.libraries.ads.mobile.sdk.MobileAds
import lib.page.core.util.EventLogger
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The application named in the manifest, as Android starts it. */
@RunWith(RobolectricTestRunner::class)
class CoreAppStartTest {
    companion object {
        /**
         * Set once before the tests of the class run, so the application started for a test can
         * read it; its three utm pairs give the source, campaign and term checked below.
         */
        @BeforeClass @JvmStatic
        fun referrer() = System.setProperty("install.referrer", "utm_source=store&utm_campaign=words&utm_term=daily").let { }

        /**
         * Cleared after the class so later test classes start without a referrer.
         */
        @AfterClass @JvmStatic
        fun clear() = System.clearProperty("install.referrer").let { }
    }

    @Test
    fun onCreateSetsUpContextReadsTheReferrerOnceAndStartsTheAdsAfterTwoSeconds() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        assertSame(app.applicationContext, BaseApplication.context)
        assertSame(app, BaseApplication2.getInstance())
        assertEquals(app.getString(R.string.default_web_client_id), BaseApplication.webClientId)
        // The check flag is read with a true default, so false proves onCreate already wrote it.
        assertFalse(SharedPreferenceManager.getBoolean("is_check_install_referrer", true))

        // 2100 ms lets the main looper run the work delayed by two seconds, with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertEquals("store", SharedPreferenceManager.getString("install_referrer_source", null))
        assertEquals("words", EventLogger.installRefererCompaign)
        assertEquals("daily", SharedPreferenceManager.getString("install_referrer_term", null))
        // The referrer carries no utm_content pair, so nothing is stored for it.
        assertEquals(null, SharedPreferenceManager.getString("install_referrer_content", null))
        assertTrue(MobileAds.isInitialized())
    }
}
