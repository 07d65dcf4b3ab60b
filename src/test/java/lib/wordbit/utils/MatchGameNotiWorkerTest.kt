/*
 * Schedules the match-game reminder to be due now and waits up to 5000 for a notification. Exactly
 * one must be posted, and its title must be the matching-game title.
 */
package lib.wordbit.utils

import android.app.NotificationManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import lib.page.core.runMainUntil
import lib.wordbit.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MatchGameNotiWorkerTest {
    @Test
    fun theScheduledReminderIsPosted() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(NotificationManager::class.java)
        MatchGameNotiWorker.schedule(context, System.currentTimeMillis())

        runMainUntil(5000) { shadowOf(manager).allNotifications.isNotEmpty() }
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals(context.getString(R.string.title_matching_game), shadowOf(posted).contentTitle)
    }
}
