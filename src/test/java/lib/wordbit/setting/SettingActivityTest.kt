/*
 * Opens SettingActivity and checks two rows: the study/quiz mode switch and the app info row.
 * AppManager stores the mode choice, and a new screen reads it back. The app info row fetches a
 * store page and shows a summary for a newer listed version, but none for the same, an older or an
 * unknown one. The page comes from StorePageServer, whose address is written to the preference
 * AppInfoSub reads, and requestedIds records which ids the screens asked for.
 */
package lib.wordbit.setting

import android.content.Intent
import lib.page.core.SharedPreferenceManager
import lib.page.core.runMainUntil
import lib.standin.store.StorePageServer
import lib.wordbit.AppManager
import lib.wordbit.R
import lib.wordbit.setting.appinfo.AppInfoSub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    private fun open() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    @Test
    fun switchingTheModeIsStoredAndReadByTheMainScreen() {
        // Study is the mode selected when nothing has been stored.
        val mode = open().binding.itemSelectMode
        assertTrue(mode.radioStudy.isChecked)

        mode.radioQuiz.performClick()
        assertEquals("quiz", AppManager.getMode())
        assertFalse(mode.radioStudy.isChecked)

        // A new settings screen shows the stored mode.
        assertTrue(open().binding.itemSelectMode.radioQuiz.isChecked)
    }

    @Test
    fun theVersionCheckReadsTheStorePageAndTheRowOpensIt() {
        StorePageServer.start().use { store ->
            store.put("lib.wordbit", "1.2.0.7")
            SharedPreferenceManager.setString(AppInfoSub.KEY_STORE_PAGE_URL, store.detailsUrl())
            val screen = open()
            val info = screen.binding.itemAppInfo
            assertEquals(screen.getString(R.string.app_name) + " v1.0.0.0", info.textItemSettingTitle.text.toString())

            // The store fetch completes asynchronously, so the wait allows up to 5000 ms for the
            // summary to fill.
            runMainUntil(5000) { info.textItemSettingSummary.text.isNotEmpty() }
            assertTrue(info.textItemSettingSummary.text.toString().endsWith(": 1.2.0.7)"))
            assertEquals(setOf("lib.wordbit"), store.requestedIds().toSet())

            info.root.performClick()
            val market = shadowOf(screen).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, market.action)
            // The row opens the store URL from resources, not the page the version was read from.
            assertEquals(screen.getString(R.string.google_url_5), market.dataString)
        }
    }

    @Test
    fun theSameOrAnOlderVersionOrNoStorePageLeavesTheSummaryEmpty() {
        StorePageServer.start().use { store ->
            store.put("lib.wordbit", "1.0.0.0")
            SharedPreferenceManager.setString(AppInfoSub.KEY_STORE_PAGE_URL, store.detailsUrl())
            val same = open().binding.itemAppInfo
            // Prefixing the id with "x." asks for a page the server has no entry for.
            SharedPreferenceManager.setString(AppInfoSub.KEY_STORE_PAGE_URL, store.detailsUrl().replace("id=", "id=x."))
            val unknown = open().binding.itemAppInfo
            // Waiting for two requests makes sure both screens have asked before the listed
            // version is changed to 0.9.0.0.
            runMainUntil(3000) { store.requestedIds().size == 2 }
            store.put("lib.wordbit", "0.9.0.0")
            SharedPreferenceManager.setString(AppInfoSub.KEY_STORE_PAGE_URL, store.detailsUrl())
            val older = open().binding.itemAppInfo
            runMainUntil(3000) { store.requestedIds().size == 3 }
            // The extra wait gives the third screen time to handle its reply before the summaries
            // are read.
            runMainUntil(500)
            assertEquals("", same.textItemSettingSummary.text.toString())
            assertEquals("", unknown.textItemSettingSummary.text.toString())
            assertEquals("", older.textItemSettingSummary.text.toString())
        }
    }
}
