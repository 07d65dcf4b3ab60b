/*
 * Checks LocationUtils conversions at chosen values: wind degrees to 16 compass names, second
 * offsets to GMT zones, temperature rounding and Fahrenheit, day and date text, and air-quality
 * grades on either side of their band edges.
 */
package lib.page.core.weather

import lib.page.core.R
import lib.page.core.SharedPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationUtilsTest {
    @Test
    fun windDegreesNameTheirSixteenthOfTheCompass() {
        // 355 wraps round to N, 20 falls in NNE, and 400 yields ?.
        assertEquals(listOf("N", "N", "NNE", "E", "SSW", "NNW", "?"),
            listOf(0, 355, 20, 100, 200, 340, 400).map { LocationUtils.convertDegreeToCardinalDirection(it) })
    }

    @Test
    fun offsetsBecomeGmtZonesAndTemperaturesFollowTheSetting() {
        // 32400 s is +9 h, and -12600 s is -3 h 30 min.
        assertEquals("GMT+09:00", LocationUtils.getTimeZone(32400).id)
        assertEquals("GMT-03:30", LocationUtils.getTimeZone(-12600).id)
        // 21.5 rounds to 22; in Fahrenheit, 21.5 × 9/5 + 32 = 70.7, which gives 71.
        assertEquals(22, LocationUtils.getTemp(21.5))
        SharedPreferenceManager.setInt(DialogWeatherSettingCore.KEY_TEMP_SETTING, LocationUtils.TEMP_FAHRENHEIT)
        assertEquals(71, LocationUtils.getTemp(21.5))
        assertEquals("Tue", LocationUtils.convertDayOfWeek("tue"))
        // With an offset of 0, the epoch seconds are formatted in GMT as month/day:weekday.
        assertEquals("06/04:Tue", LocationUtils.convertDate(1717459200, 0))
    }

    @Test
    fun airGradesChangeAtTheirBandEdges() {
        // Each PM2.5 pair straddles an edge: 15.9 is good and 16.0 normal, 75.9 is bad and 76.0
        // very bad. PM10 at 30, 31, 81 and 151 maps to the four colours in order.
        assertEquals(listOf(R.string.air_good, R.string.air_normal, R.string.air_bad, R.string.air_very_bad),
            listOf(15.9, 16.0, 75.9, 76.0).map { LocationUtils.getPm25GradeText(it) })
        assertEquals(listOf(R.color.pm_grade_good, R.color.pm_grade_normal, R.color.pm_grade_bad, R.color.pm_grade_too_bad),
            listOf(30.0, 31.0, 81.0, 151.0).map { LocationUtils.getPm10GradeColor(it) })
    }
}
