/*
 * Checks BaseApplication2.showAppOpenAd with a single admob unit. A working unit keeps the
 * listener waiting while the ad is on screen and then calls it once. With ads.fail set to admob,
 * the listener is called quickly and one AppOpenAdEvent is posted on the default EventBus. done
 * counts listener calls across both rounds, so the second round must raise it from 1 to 2.
 */
package lib.page.core

import lib.page.core.events.AppOpenAdEvent
import lib.page.core.util.FirebaseOpenAdConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppOpenAdTest {
    private val units = FirebaseOpenAdConfig.MultiUnit(list = listOf(
        FirebaseOpenAdConfig.KeysetModel(type = "admob", isShow = true, keySet = hashMapOf("ad_unit_id" to "open-1"))))

    class Events {
        val got = mutableListOf<AppOpenAdEvent>()
        // Subscribe lets EventBus deliver every posted AppOpenAdEvent to this method while the
        // object is registered.
        @Subscribe fun on(e: AppOpenAdEvent) { got.add(e) }
    }

    @Test
    fun theOpenAdShowsAndClosesBeforeTheListenerHearsAndAFailedUnitEndsAtOnce() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication2
        val screen = Robolectric.buildActivity(CoreTestScreen::class.java).setup().get()
        var done = 0
        val listener = object : BaseApplication2.OnShowAdCompleteListener {
            override fun onShowAdComplete() { done++ }
        }
        app.showAppOpenAd(screen, listener, units)
        // After one second the ad is still on screen, so done must still be 0.
        runMainUntil(1000)
        assertEquals(0, done) // the placeholder ad is on screen
        // The test allows up to four more seconds for the ad to close and the listener to run.
        runMainUntil(4000) { done > 0 }
        assertEquals(1, done)

        // Events is registered only for the second round, so the first round's events are not
        // collected.
        val events = Events().also { EventBus.getDefault().register(it) }
        System.setProperty("ads.fail", "admob")
        try {
            app.showAppOpenAd(screen, listener, units)
            // Only 500 ms are allowed here, so a failing unit must end almost at once.
            runMainUntil(500) { done > 1 }
        } finally {
            System.clearProperty("ads.fail")
            // Unregistering in finally keeps this subscriber off the shared default bus even if
            // the wait fails.
            EventBus.getDefault().unregister(events)
        }
        assertEquals(2, done)
        // Exactly one event must have been posted while subscribed, compared by data-class
        // equality.
        assertEquals(listOf(AppOpenAdEvent("", 4)), events.got)
    }
}
