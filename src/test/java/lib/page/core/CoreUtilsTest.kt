/*
 * Covers three small utilities and the banner behaviour that bottom sheets of the app inherit. An
 * EventBus subscriber records each banner control status posted while a call-permission sheet is
 * shown and dismissed over a plain screen. A second test checks the locale wrapper, an
 * app-configure switch fed by remote config run values, and how raw call states become listener
 * callbacks.
 */
package lib.page.core

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import lib.page.core.events.BannerControlEvent
import lib.page.core.events.BannerControlEvent.Companion.BannerStatus
import lib.page.core.permissions.CallPermissionBottomSheetDialog
import lib.page.core.util.AppConfigure
import lib.page.core.util.LocaleContextWrapper
import lib.page.core.util.PhoneStateUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager

@RunWith(RobolectricTestRunner::class)
class CoreUtilsTest {
    /**
     * Collects the status of every BannerControlEvent in the order posted; it must be registered
     * with the default bus and unregistered afterwards.
     */
    class Banners {
        val got = mutableListOf<BannerStatus>()
        @Subscribe fun on(e: BannerControlEvent) { got.add(e.status) }
    }

    @Test
    fun aBaseSheetPausesTheBannerOfItsScreenUntilItCloses() {
        val screen = Robolectric.buildActivity(CoreTestScreen::class.java).setup().get()
        // Registered after the screen is built, so only events from the sheet are recorded.
        val banners = Banners().also { EventBus.getDefault().register(it) }
        try {
            val sheet = CallPermissionBottomSheetDialog.newInstance()
            sheet.show(screen.supportFragmentManager, null)
            // Lets the fragment transaction and the sheet's start run on the main looper before
            // the dismiss.
            runMainUntil(300)
            sheet.dismiss()
            runMainUntil(300)
        } finally {
            // Unregistering in finally keeps this subscriber off the shared default bus even when
            // a step throws.
            EventBus.getDefault().unregister(banners)
        }
        // Exactly one pause on showing and one start on closing are expected, in that order.
        assertEquals(listOf(BannerStatus.BANNER_PAUSE, BannerStatus.BANNER_START), banners.got)
    }

    @Test
    fun theLocaleWrapperTheAppConfigureSwitchAndThePhoneStateListenerAnswerAsSet() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("ko", LocaleContextWrapper.wrap(app, "ko")!!.resources.configuration.locales[0].language)

        // The switch is read from the JSON held in the app_configure value.
        FirebaseRemoteConfig.setRunValues(mapOf("app_configure" to """{"show_news_brief":true}"""))
        try {
            assertTrue(AppConfigure.showNewsBrief())
        } finally {
            // Emptying the run values afterwards keeps this setting from leaking into other tests.
            FirebaseRemoteConfig.setRunValues(emptyMap<String, Any>())
        }

        val heard = mutableListOf<String>()
        val util = PhoneStateUtil.getInstance(object : PhoneStateUtil.StateListener {
            override fun onIdle() { heard.add("idle") }
            override fun onHangUp() { heard.add("hangup") }
            override fun onRinging() { heard.add("ringing") }
            override fun onOffHook() { heard.add("offhook") }
        })
        // The cast to the call-state listener interface lets states be fed straight in without a
        // telephony service.
        val callback = util.getCallback() as TelephonyCallback.CallStateListener
        // The states go ringing, off-hook, then idle twice: the first idle after an off-hook is
        // expected to come out as a hang-up and the next as plain idle.
        listOf(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE, TelephonyManager.CALL_STATE_IDLE)
            .forEach { callback.onCallStateChanged(it) }
        assertEquals(listOf("ringing", "offhook", "hangup", "idle"), heard)
    }
}
