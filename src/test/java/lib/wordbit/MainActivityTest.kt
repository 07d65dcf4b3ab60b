/*
 * Robolectric tests that drive MainActivity, the word card screen, through what it shows: the
 * first card, the counter and the drawer; moving on; history rows; the learned button; the card's
 * settings; the renew notice; the delivery hub; and ads. Most tests start through launch, which
 * waits until the card has text and a last history id exists, so assertions see a loaded screen.
 * Some state outlives one activity, such as preferences, history rows and EventBus subscribers.
 * For that reason, tests that change Remote Config or system properties restore them in finally
 * blocks. The expected data is six words, the first two being 學 and 校.
 */
package lib.wordbit

import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.belnerex.sdk.StandIns
import com.belnerex.sdk.cubid.view.CubidNativeView
import com.belnerex.sdk.find
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import lib.page.core.SharedPreferenceManager
import lib.page.core.ad.BannerIdHandler
import lib.page.core.ad.idleUntil
import lib.page.core.ad.texts
import lib.page.core.events.AppOpenAdEvent
import lib.wordbit.data.user.DataManager
import lib.wordbit.data.user.EditedDataManager
import lib.wordbit.data.user.UserDBHelper
import lib.wordbit.delivery.matching.MatchingGameActivity
import lib.wordbit.delivery.review.DialogSelectDelivery
import lib.wordbit.hanja.HanjaSetting
import lib.wordbit.popup.DialogRenew
import lib.standin.adcms.AdCmsServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Builds and sets up MainActivity, then waits until the card text is non-empty and DataManager
     * has a last history id. This means the first word is both drawn and recorded before any test
     * asserts.
     */
    private fun launch(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { card(activity).text.isNotEmpty() && DataManager.getLastHistoryId() != null }
        return activity
    }

    private fun card(activity: MainActivity): TextView = activity.findViewById(R.id.hanja1_text_hanja)

    /**
     * Item ids of the stored history in the order getHistory returns them, which is newest first:
     * moving from word 1 to word 2 gives [2, 1].
     */
    private fun history() = UserDBHelper.getInstance().getHistory().map { it.itemId }

    @Test
    fun mainScreenShowsTheCurrentWordWithBarDrawerAndBanner() {
        val activity = launch()
        assertEquals("學", card(activity).text.toString())
        assertEquals("Hanja level 8", activity.mActionBar.binding.textTitle.text.toString())
        // The counter reads position over category size, so the first of six words gives 1 / 6.
        assertEquals("1 / 6", activity.mActionBar.binding.textCount.text.toString())
        assertNotNull(activity.binding.fieldBanner.findViewById(R.id.ad_container))
        assertNotNull(activity.adController)
        // The action bar's menu button opens the drawer at the START edge.
        activity.mActionBar.binding.buttonMenu.performClick()
        assertTrue(activity.binding.layoutDrawerLayout.isDrawerOpen(Gravity.START))
    }

    @Test
    fun movingToTheNextWordKeepsTheHistory() {
        val activity = launch()
        activity.mActionBar.binding.buttonNext.performClick()
        // Both the new card and the second history row are waited for, so neither assertion below
        // can run ahead of the other.
        idleUntil { card(activity).text.toString() == "校" && history().size == 2 }
        assertEquals("校", card(activity).text.toString())
        assertEquals(listOf(2, 1), history())
        assertEquals("2 / 6", activity.mActionBar.binding.textCount.text.toString())
    }

    @Test
    fun studyNextOpensTheNextWordAndARecreatedScreenStaysOnIt() {
        // EXTRA_STUDY_NEXT makes the screen open on the word after the current one, 校 instead of
        // 學.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra(AppManager.EXTRA_STUDY_NEXT, true)).setup()
        idleUntil { card(controller.get()).text.toString() == "校" }
        // recreate rebuilds the activity as a configuration change would. After the wait the card
        // must still show 校 and not step on again.
        controller.recreate()
        idleUntil(1000) { false }
        assertEquals("校", card(controller.get()).text.toString())
    }

    @Test
    fun showingTheSameWordAgainAddsNoHistory() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { history().isNotEmpty() }
        // Pausing and resuming shows the same word again, and the history must keep its single row
        // for word 1.
        controller.pause().resume()
        idleUntil(1000) { false }
        assertEquals(listOf(1), history())
    }

    @Test
    fun learnedButtonPutsTheWordInTheKnownListAndMovesOn() {
        val activity = launch()
        // The learned button files word 1 under edited type 3 in EditedDataManager and moves the
        // card on to 校.
        activity.findViewById<View>(R.id.button_learned).performClick()
        idleUntil { card(activity).text.toString() == "校" }
        assertEquals(3, EditedDataManager.getEditedType(1))
        assertEquals("校", card(activity).text.toString())
    }

    @Test
    fun theCardsSettingsButtonOpensHanjaSettingWhoseChoiceIsStoredAndShownAndWriteOpensTheWriteArea() {
        val activity = launch()
        // The settings button adds HanjaSetting under the tag HANJA_SETTING; the wait lets that
        // fragment transaction commit before the lookup.
        activity.findViewById<View>(R.id.hanja1_setting).performClick()
        idleUntil(500) { false }
        val setting = activity.supportFragmentManager.findFragmentByTag("HANJA_SETTING") as HanjaSetting
        // Toggling hide stores HIDE_HANJA as true, hides the card text and shows the show button
        // in its place. The second toggle below brings the text back.
        setting.binding.hideHanjaToggle.performClick()
        idleUntil(500) { false }
        assertTrue(SharedPreferenceManager.getBoolean(HanjaSetting.HIDE_HANJA, false))
        assertEquals(View.GONE, card(activity).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.hanja1_show_btn).visibility)
        setting.binding.hideHanjaToggle.performClick()
        idleUntil(500) { false }
        assertEquals(View.VISIBLE, card(activity).visibility)

        // The write button shows the write layout at once, with no wait needed.
        activity.findViewById<View>(R.id.hanja1_main_write_btn).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.hanja1_write_layout).visibility)
    }

    @Test
    fun renewNoticeShowsOnlyUntilClosed() {
        // With DIALOG_RENEW_SHOWN unset, the first start shows DialogRenew, tagged with its simple
        // class name and titled with the welcome string.
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil(500) { false }
        val notice = first.get().supportFragmentManager.findFragmentByTag(DialogRenew::class.java.simpleName) as DialogRenew
        assertEquals(first.get().getString(R.string.txt_welcome_wordbit), notice.binding.textTitle.text.toString())
        // Closing the notice stores DIALOG_RENEW_SHOWN, which is why the second activity below
        // finds no notice.
        notice.binding.btnClose.performClick()
        idleUntil(500) { false }
        assertTrue(SharedPreferenceManager.getBoolean(MainActivity.DIALOG_RENEW_SHOWN, false))
        // The first activity is taken down fully before the second is built.
        first.pause().stop().destroy()

        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil(500) { false }
        assertNull(second.supportFragmentManager.findFragmentByTag(DialogRenew::class.java.simpleName) as? DialogFragment)
    }

    @Test
    fun deliveryButtonOpensTheHubWhosePreviewRowStartsTheMatchingGame() {
        val activity = launch()
        // The floating delivery button opens DialogSelectDelivery. Its matching game preview row
        // starts MatchingGameActivity, which is read back from the shadow's next started intent.
        activity.binding.floatingDelivery.root.performClick()
        idleUntil(500) { false }
        val hub = activity.supportFragmentManager.findFragmentByTag(DialogSelectDelivery::class.java.simpleName) as DialogSelectDelivery
        hub.binding.layoutPreviewMatchingGame.performClick()
        idleUntil(500) { false }
        assertEquals(MatchingGameActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    /**
     * Collects every AppOpenAdEvent posted on the default EventBus while it is registered.
     */
    class OpenAdEvents {
        val got = mutableListOf<AppOpenAdEvent>()
        @Subscribe fun on(e: AppOpenAdEvent) { got += e }
    }

    @Test
    fun startShowsTheAppOpenAdOfRemoteConfigAndAFailedOneLeavesTheScreenUsable() {
        // Remote Config gives wordbit_open_ad two AdMob units built from one template, with ad
        // unit ids open-1 and open-2.
        val unit = """{"type":"admob","isShow":true,"keySet":{"ad_unit_id":"open-%s"}}"""
        FirebaseRemoteConfig.setRunValues(mapOf("wordbit_open_ad" to """{"multiUnit":{"list":[${unit.format(1)},${unit.format(2)}]}}"""))
        val events = OpenAdEvents().also { EventBus.getDefault().register(it) }
        try {
            val first = Robolectric.buildActivity(MainActivity::class.java).setup()
            // Counts shown dialogs whose wrapped base context is the first activity and whose
            // views contain the text AdMob test ad.
            val openAds = { ShadowDialog.getShownDialogs().count { (it.context as ContextWrapper).baseContext === first.get() && "AdMob test ad" in texts(it.window!!.decorView) } }
            idleUntil { openAds() > 0 }
            // Two units are configured, yet exactly one app-open ad is shown.
            assertEquals(1, openAds())
            // Another screen's start while the main screen lives asks for no second app-open ad.
            first.pause().stop()
            Robolectric.buildActivity(MatchingGameActivity::class.java).setup()
            idleUntil(2000)
            assertEquals(1, openAds())
            first.destroy()

            // Sets ads.fail to admob for the rest of the test. With it set, the start must post
            // AppOpenAdEvent("", 4) and leave the card working.
            System.setProperty("ads.fail", "admob")
            val activity = launch()
            idleUntil { events.got.isNotEmpty() }
            // Screens of earlier tests are still registered and answer the start too.
            assertTrue(events.got.isNotEmpty() && events.got.all { it == AppOpenAdEvent("", 4) })
            // Moving to the next word still works after the failed ad.
            activity.mActionBar.binding.buttonNext.performClick()
            idleUntil { card(activity).text.toString() == "校" }
            assertEquals("校", card(activity).text.toString())
        } finally {
            // The property, the bus registration and the Remote Config values all outlive this
            // test, so each is restored here.
            System.clearProperty("ads.fail")
            EventBus.getDefault().unregister(events)
            FirebaseRemoteConfig.setRunValues(emptyMap<String, Any>())
        }
    }

    @Test
    fun aCubidNativeBannerKeepsABannersHeightAndTheCardInView() {
        // Registers a cubex native unit 901 under media wordbit-media and placement main-native in
        // the StandIns config.
        StandIns.config.put("wordbit-media", StandIns.data("main-native", StandIns.unit("cubex", "native", "901")))
        AdCmsServer.start().use { cms ->
            cms.put("wordbitv2", """{"adList":"n","keysets":{"n":{"type":"cubid_n2","keys":{"media_id":"wordbit-media","placement_id":"main-native"}}}}""")
            // ad_configure points the app at the AdCmsServer's target. The server's wordbitv2 list
            // has one entry, n, of type cubid_n2 using that media and placement.
            FirebaseRemoteConfig.setRunValues(mapOf("ad_configure" to """{"ad_cms_target":"${cms.target()}"}"""))
            try {
                BannerIdHandler.getInstance().requestAdInfo("wordbit")
                // Waits up to 10000 ms until the handler's ad type list is exactly [n].
                idleUntil(10000) { BannerIdHandler.getInstance().adTypeList == listOf("n") }
                // Marks the renew notice as shown so no dialog covers the card during the layout
                // checks.
                SharedPreferenceManager.putBoolean(MainActivity.DIALOG_RENEW_SHOWN, true)
                val activity = launch()
                idleUntil(10000) { (activity.binding.adView.adContainer.find(CubidNativeView::class.java)?.height ?: 0) > 0 }

                val native = activity.binding.adView.adContainer.find(CubidNativeView::class.java)!!
                assertTrue(native.height > 0)
                // The banner field must stay within 70 dp, which is 70 times density, e.g. 210 px
                // at density 3.
                assertTrue(activity.binding.fieldBanner.height <= 70 * activity.resources.displayMetrics.density)
                val learned = activity.findViewById<View>(R.id.button_learned)
                val shown = Rect()
                // getGlobalVisibleRect returns true with a rect as tall as the button only when
                // the learned button is wholly on screen, not pushed under the banner.
                assertTrue(learned.getGlobalVisibleRect(shown) && shown.height() == learned.height)
            } finally {
                FirebaseRemoteConfig.setRunValues(emptyMap<String, Any>())
            }
        }
    }
}
