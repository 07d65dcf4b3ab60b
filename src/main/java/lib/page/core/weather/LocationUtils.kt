/*
 * Helpers for a weather screen: fetching the device location, choosing display units, formatting
 * timestamps, and mapping wind direction and particulate readings to localized strings and colors.
 * The location is not returned. It is posted later as a LocationEvent on the default EventBus.
 * Temperature display follows an integer setting in SharedPreferenceManager, while getTempType
 * picks a default unit from the locale's country. Date helpers take Unix seconds plus an optional
 * offset in seconds, which getTimeZone turns into a fixed GMT zone.
 */
package lib.page.core.weather

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import lib.page.core.BaseApplication2
import lib.page.core.R
import lib.page.core.SharedPreferenceManager
import lib.page.core.util.CLog
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

class LocationUtils {

    companion object {
        /**
         * getTempType returns one of these unit codes, and getTemp treats a stored setting of 0
         * (TEMP_CELSIUS) as Celsius and any other value as Fahrenheit.
         */
        const val TEMP_CELSIUS = 0
        const val TEMP_FAHRENHEIT = 1

        const val SPEED_MS = 0
        const val SPEED_MPH = 1

        /****************************************************
         *
         * LOCATION
         *
         *************************************************** */

        private const val MIN_DISTANCE_CHANGE_FOR_UPDATES = 10L // 10 meters
        private const val MIN_TIME_BW_UPDATES = (1000 * 60 * 1).toLong() // 1 minute

        fun getLocale(context: Context): Locale {
            return context.resources.configuration.locales.get(0)
        }

        /**
         * Returns at once, and any result arrives later from the success listener. Nothing is
         * posted when neither fine nor coarse permission is granted, when the task fails, or when
         * both the fused result and the network fallback yield nothing.
         */
        fun getLocation(context: Context) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }

            val locationClient = LocationServices.getFusedLocationProviderClient(context)
            val task = locationClient.lastLocation
            task.addOnSuccessListener { location ->
                try {
                    // If reading the result throws, for instance because there is no last
                    // location, the catch tries the network provider's cached fix instead.
                    CLog.d("JHCHOI_WEATHER", "LON :: ${location.longitude}, LAT :: ${location.latitude}")
                    EventBus.getDefault().post(LocationEvent(location))

                } catch (e: Exception) {
                    // fall back to the last location known to the network provider
                    val service = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    val networkProvider = service.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    if (null != networkProvider) {
                        EventBus.getDefault().post(LocationEvent(networkProvider))
                    }
                }
            }
        }

        fun getCountry(): String {
            val locale = BaseApplication2.getAppContext().resources.configuration.locales.get(0)
            locale.displayCountry
            val country = locale.country
            locale.language

            return country
        }

        fun getTempType(): Int {
            val country = getCountry()

            // Only these eight codes select Fahrenheit, in any letter case, and every other
            // country yields Celsius.
            val isFah = when (country?.uppercase(Locale.ROOT)) {
                "PW" -> true
                "FM" -> true
                "MP" -> true
                "GU" -> true
                "PR" -> true
                "VI" -> true
                "US" -> true
                "AS" -> true
                else -> false
            }

            return when (isFah) {
                true -> TEMP_FAHRENHEIT
                else -> TEMP_CELSIUS
            }
        }

        /**
         * degree to cardinal direction (북, 동, 남, 서)
         *
         * @param directionInDegrees
         */
        fun convertDegreeToCardinalDirection(directionInDegrees: Int): String? {
            // The when only binds the app context, and its single else branch always runs. The
            // input is checked against 22.5-degree sectors, with north split across 348.75–360 and
            // 0–11.25. For example, 200 falls in 191.25–213.75 and gives SSW. Values below 0 or
            // above 360 return "?".
            return when (val context = BaseApplication2.getAppContext()) {
                else ->
                    when {
                        directionInDegrees >= 348.75 && directionInDegrees <= 360 -> context.getString(R.string.direction_n)
                        directionInDegrees.toDouble() in 0.toDouble()..11.25 -> context.getString(
                            R.string.direction_n
                        )
                        directionInDegrees.toDouble() in 11.25..33.75 -> context.getString(R.string.direction_nne)
                        directionInDegrees.toDouble() in 33.75..56.25 -> context.getString(R.string.direction_ne)
                        directionInDegrees.toDouble() in 56.25..78.75 -> context.getString(R.string.direction_ene)
                        directionInDegrees.toDouble() in 78.75..101.25 -> context.getString(R.string.direction_e)
                        directionInDegrees.toDouble() in 101.25..123.75 -> context.getString(R.string.direction_ese)
                        directionInDegrees.toDouble() in 123.75..146.25 -> context.getString(R.string.direction_se)
                        directionInDegrees.toDouble() in 146.25..168.75 -> context.getString(R.string.direction_sse)
                        directionInDegrees.toDouble() in 168.75..191.25 -> context.getString(R.string.direction_s)
                        directionInDegrees.toDouble() in 191.25..213.75 -> context.getString(R.string.direction_ssw)
                        directionInDegrees.toDouble() in 213.75..236.25 -> context.getString(R.string.direction_sw)
                        directionInDegrees.toDouble() in 236.25..258.75 -> context.getString(R.string.direction_wsw)
                        directionInDegrees.toDouble() in 258.75..281.25 -> context.getString(R.string.direction_w)
                        directionInDegrees.toDouble() in 281.25..303.75 -> context.getString(R.string.direction_wnw)
                        directionInDegrees.toDouble() in 303.75..326.25 -> context.getString(R.string.direction_nw)
                        directionInDegrees.toDouble() in 326.25..348.75 -> context.getString(R.string.direction_nnw)
                        else -> "?"
                    }
            }
        }

        /**
         * 2.237 is mph per m/s, so 22.37 gives 10, and convertMeterToMPH reverses it.
         */
        fun convertMPHToMeter(mile: Double): Double {
            return mile / 2.237
        }

        fun convertMeterToMPH(meter: Double): Double {
            return meter * 2.237
        }

        /**
         * For example, 212 F gives (212 − 32) / 1.8 = 100 C, and convertTempCtoF maps 100 back to
         * 212.
         */
        fun convertTempFtoC(tempF: Double): Double {
            return (tempF - 32) / 1.8
        }

        fun convertTempCtoF(tempC: Double): Double {
            return tempC * 1.8 + 32
        }

        /**
         * Expects Celsius. With setting 0 (also the default), 21.6 rounds to 22. Otherwise it
         * becomes 21.6 × 1.8 + 32 = 70.88, which rounds to 71.
         */
        fun getTemp(value: Double): Int {
            if (0 == SharedPreferenceManager.getInt("WEATHER_USER_SETTING_IS_CELSIUS", TEMP_CELSIUS)) {
                return value.roundToInt()
            } else {
                return convertTempCtoF(value).roundToInt()
            }
        }

        /**
         * Formats now in the offset's zone, or the device zone when null, and saves the string as
         * the latest weather update time before returning it.
         */
        fun getCurrentDate(timezoneOffsetSec: Int? = null): String {
            val sdf = SimpleDateFormat("MM.dd. HH:mm", Locale("en", "US"))
            sdf.timeZone = getTimeZone(timezoneOffsetSec)
            val date = sdf.format(Date())
            // 업데이트 시간 저장 08.28. 15:30
            SharedPreferenceManager.setString("CRR_WEATHER_UPDATE_TIME", date)
            CLog.d("JHCHOI_WEATHER", "CRR1 :: $date")
            return date
        }

        fun convertDate(utc: Int, timezoneOffsetSec: Int? = null): String {
            //06/04:Tue
            val tempFormatter = SimpleDateFormat("MM/dd:EEE", Locale("en", "US"))
            tempFormatter.timeZone = getTimeZone(timezoneOffsetSec)
            // Seconds are widened to Long before the multiply so the milliseconds don't overflow
            // Int. The English locale fixes EEE to names like "Tue", which are the keys that
            // convertDayOfWeek and convertDayOfWeekColor match.
            return tempFormatter.format(Date(utc.toLong() * 1000))
        }

        fun convertTime(utc: Int, timezoneOffsetSec: Int? = null): String {
            //15:30
            val tempFormatter = SimpleDateFormat("HH:mm")
            tempFormatter.timeZone = getTimeZone(timezoneOffsetSec)
            return tempFormatter.format(Date(utc.toLong() * 1000))
        }

        fun convertDateTime(utc: Int, timezoneOffsetSec: Int? = null): String {
            //04.19. 20:30
            val tempFormatter = SimpleDateFormat("MM.dd. HH:mm", Locale("en", "US"))
            tempFormatter.timeZone = getTimeZone(timezoneOffsetSec)
            return tempFormatter.format(Date(utc.toLong() * 1000))
        }

        fun convertDayOfWeek(eee: String): String {
            val context = BaseApplication2.getAppContext()
            // Matches case-insensitively, and -1 marks an unknown day, which leads to "?".
            val str = when (eee.uppercase(Locale.ROOT)) {
                "SUN" -> R.string.w_sun
                "MON" -> R.string.w_mon
                "TUE" -> R.string.w_tue
                "WED" -> R.string.w_wed
                "THU" -> R.string.w_thu
                "FRI" -> R.string.w_fri
                "SAT" -> R.string.w_sat
                else -> -1
            }

            return if (str != -1) context.getString(str) else "?"
        }

        fun convertDayOfWeekColor(eee: String): Int {
            // Returns a resolved color int. Saturday and Sunday get their own colors, and any
            // other input gets the normal color.
            return ContextCompat.getColor(BaseApplication2.getAppContext(),
                when (eee.uppercase(Locale.ROOT)) {
                    "SAT" -> R.color.weather_day_sat_color
                    "SUN" -> R.color.weather_day_sun_color
                    else -> R.color.weather_day_nor_color
                }
            )
        }

        /**
         * Builds a fixed-offset zone from seconds east of UTC. For 19800: 330 minutes, 330 / 60 =
         * 5 and 330 % 60 = 30, giving "GMT+05:30". For −12600: −210 minutes gives −3 hours and
         * |−30| = 30, giving "GMT-03:30". The hours carry the sign, so the minutes are kept
         * positive.
         */
        fun getTimeZone(timezoneOffsetSec: Int? = null): TimeZone {
            val timeZone = if (timezoneOffsetSec != null) {
                val offsetInHours = (timezoneOffsetSec / 60) / 60
                val offsetInMinutes = Math.abs((timezoneOffsetSec / 60) % 60)
                val timeZoneString = String.format(Locale.ROOT, "GMT%+03d:%02d", offsetInHours, offsetInMinutes)
                TimeZone.getTimeZone(timeZoneString)
            } else {
                TimeZone.getDefault()
            }

            return timeZone
        }

        /**
         * Bands are 0–16, 16–36, 36–76 and 76 and up, with lower bounds inclusive, so 40.0 is bad.
         * Negative values fall to else and get normal. getPm25GradeText repeats these bands, so
         * the two must change together.
         */
        fun getPm25GradeColor(pm25: Double): Int {
            return when {
                pm25 >= 0.0 && pm25 < 16.0 -> { R.color.pm_grade_good }
                pm25 >= 16.0 && pm25 < 36.0 -> { R.color.pm_grade_normal }
                pm25 >= 36.0 && pm25 < 76.0 -> { R.color.pm_grade_bad }
                pm25 >= 76 -> { R.color.pm_grade_too_bad }
                else -> { R.color.pm_grade_normal }
            }
        }

        fun getPm25GradeText(pm25: Double): Int {
            return when {
                pm25 >= 0.0 && pm25 < 16.0 -> { R.string.air_good }
                pm25 >= 16.0 && pm25 < 36.0 -> { R.string.air_normal }
                pm25 >= 36.0 && pm25 < 76.0 -> { R.string.air_bad }
                pm25 >= 76 -> { R.string.air_very_bad }
                else -> { R.string.air_normal }
            }
        }

        /**
         * Bands are 0–31, 31–80, 81–151 and 151 and up. A value from 80 up to 81, such as 80.5,
         * reaches else and gets normal, as negatives do. getPm10GradeText repeats these bands.
         */
        fun getPm10GradeColor(pm10: Double): Int {
            return when {
                pm10 >= 0.0 && pm10 < 31.0 -> { R.color.pm_grade_good }
                pm10 >= 31.0 && pm10 < 80.0 -> { R.color.pm_grade_normal }
                pm10 >= 81.0 && pm10 < 151.0 -> { R.color.pm_grade_bad }
                pm10 >= 151 -> { R.color.pm_grade_too_bad }
                else -> { R.color.pm_grade_normal }
            }
        }

        fun getPm10GradeText(pm10: Double): Int {
            return when {
                pm10 >= 0.0 && pm10 < 31.0 -> { R.string.air_good }
                pm10 >= 31.0 && pm10 < 80.0 -> { R.string.air_normal }
                pm10 >= 81.0 && pm10 < 151.0 -> { R.string.air_bad }
                pm10 >= 151 -> { R.string.air_very_bad }
                else -> { R.string.air_normal }
            }
        }
    }
}
