/*
 * Checks how the event logger turns names into analytics events and how it reports how long the
 * app has been installed. Events are read back from the analytics recorder, which is cleared
 * before each test. The install test moves the package's first install time back and calls the
 * check twice, to prove each milestone is logged once.
 */
package lib.page.core

import org.robolectric.RuntimeEnvironment
import com.google.firebase.analytics.FirebaseAnalytics
import lib.page.core.util.EventLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventLoggerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One day in milliseconds, used to set install times.
     */
    private val dayMs = 24L * 60 * 60 * 1000

    @Before
    fun clear() = FirebaseAnalytics.clearRecorded()

    /** The events logged here; the ad list refresh the app start runs logs its own on a timer. */
    private fun names() = FirebaseAnalytics.getLoggedEvents().map { it.name }
        .filterNot { it in setOf("err_new_adcms", "is_using_old_ad_cms", "is_using_new_ad_cms") }

    @Test
    fun namesAreSanitisedGetTheUserTypeAndCarryTheFixedParameters() {
        // Logged before the user type is saved, so this name gets no type suffix.
        EventLogger.sendEventLog("firebase_open")
        SharedPreferenceManager.saveUserSharedData(EventLogger.KEY_USER_TYPE, 2)
        // The test expects the leading digit to get an e_ prefix and the space and ! to become
        // underscores, with the saved type 2 added after one more underscore: e_9_add__2.
        EventLogger.sendEventLog("9 add!")
        // Fifty letters are cut to 40, the analytics limit for an event name, so no type suffix is
        // left in the result.
        EventLogger.sendEventLog("a".repeat(50))
        assertEquals(listOf("e_firebase_open", "e_9_add__2", "a".repeat(40)), names())
        // Index 1 is the second logged event, the one sent after the user type was set.
        val params = FirebaseAnalytics.getLoggedEvents()[1].params
        assertEquals(2, params.getInt(EventLogger.KEY_USER_TYPE))
        assertTrue(params.containsKey("SDK_INT") && params.containsKey("FIELD_PERMISSION_OVERLAY"))
    }

    @Test
    fun eachRetentionMilestoneFiresOnceAndOnlyTheLargestPassedOne() {
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        // Twenty-two days back lies between three weeks and a month.
        info.firstInstallTime = System.currentTimeMillis() - 22 * dayMs
        shadowOf(app.packageManager).installPackage(info)
        EventLogger.checkInstallLog(app)
        // The second call must not log the milestone again.
        EventLogger.checkInstallLog(app)
        assertEquals(listOf("install_day_3week_to_month"), names())
        // The stored gap is the 21-day milestone, not the 22 days that actually passed.
        assertEquals(21 * dayMs, SharedPreferenceManager.getLong("pref_gap", 0L))

        // Moving to 29 days crosses the next milestone, which is then logged as the last event.
        info.firstInstallTime = System.currentTimeMillis() - 29 * dayMs
        shadowOf(app.packageManager).installPackage(info)
        EventLogger.checkInstallLog(app)
        assertEquals("install_day_over_month", names().last())
    }
}
