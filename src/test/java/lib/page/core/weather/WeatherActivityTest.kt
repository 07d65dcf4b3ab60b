/*
 * Opens WeatherActivity, grants location permissions through Robolectric, gives the GPS provider a
 * last known fix, and clicks the location prompt. It counts PermissionLocationEvent posts on the
 * default EventBus, then checks the formatted coordinates and that the prompt view is gone.
 */
package lib.page.core.weather

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import lib.page.core.R
import lib.page.core.runMainUntil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WeatherActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Counts each PermissionLocationEvent it receives while registered; exactly one is expected
     * from the click.
     */
    class PromptEvents {
        var count = 0

        @Subscribe
        fun on(event: PermissionLocationEvent) {
            count++
        }
    }

    @Test
    fun thePromptPostsItsEventAndTheAllowedLocationIsShown() {
        val weather = Robolectric.buildActivity(WeatherActivity::class.java).setup().get()
        // Registered after setup, so anything posted while the activity was created is not
        // counted.
        val events = PromptEvents().also { EventBus.getDefault().register(it) }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 37.5665
            longitude = 126.978
            time = System.currentTimeMillis()
        })

        weather.findViewById<TextView>(R.id.location_allow).performClick()
        // Waits for the location text, then runs 300 ms more before unregistering, so a later
        // second post would still be counted.
        runMainUntil(1000) { weather.findViewById<TextView>(R.id.text_location).text.isNotEmpty() }
        runMainUntil(300)
        EventBus.getDefault().unregister(events)

        assertEquals(1, events.count)
        // Both coordinates are expected with four decimals, so 126.978 appears as 126.9780.
        assertEquals(app.getString(R.string.txt_weather_location, "37.5665", "126.9780"), weather.findViewById<TextView>(R.id.text_location).text.toString())
        // findViewById returns null once the prompt has left the view hierarchy.
        assertTrue(weather.findViewById<TextView?>(R.id.location_allow) == null)
    }
}
