/*
 * Holds one air-quality reading: a flag, grade and value per pollutant, a combined khai grade and
 * value, and a dataTime string that getDateTime turns into a Date.
 */
package lib.page.core.weather

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

data class AirKoreaAirModel(
    var pm25Flag: String?,
    var pm25Grade: Int?,
    var pm25Value: Int,
    var so2Flag: String?,
    var so2Grade: Int?,
    var so2Value: Double?,
    var khaiGrade: Int?,
    var khaiValue: Int?,
    var coFlag: String?,
    var coGrade: Int?,
    var coValue: Double?,
    var pm10Flag: String?,
    var pm10Grade: Int?,
    var pm10Value: Int,
    var o3Flag: String?,
    var o3Grade: Int?,
    var o3Value: Double?,
    var no2Flag: String?,
    var no2Grade: Int?,
    var no2Value: Double?,
    var dataTime: String?
) {
    /**
     * Declared in the class body, so it is left out of equals, hashCode, copy and toString.
     */
    val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

    /**
     * Returns null when dataTime is null or does not match "yyyy-MM-dd HH:mm", because runCatching
     * absorbs the parse exception.
     */
    fun getDateTime(): Date? {
        return runCatching {
            dateFormat.parse(dataTime)
        }.getOrNull()
    }

}
