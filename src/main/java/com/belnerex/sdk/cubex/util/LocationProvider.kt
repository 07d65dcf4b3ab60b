/*
 * Reads the device's last known position and turns coordinates into an address. getLocation first
 * checks the consent from CubeXConsents.Builder and the grant flags from PermissionCache, and only
 * then queries LocationManager. getAddress wraps Geocoder in a suspend call, using the listener
 * form on API 33 and up and the blocking form below it.
 */
package com.belnerex.sdk.cubex.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.os.Build
import com.belnerex.sdk.cubex.CubeXSettings
import com.belnerex.sdk.cubex.ErrorCode
import com.belnerex.sdk.cubex.LocationSource
import com.belnerex.sdk.cubex.SdkException
import com.belnerex.sdk.cubex.model.axion.CubeXConsents
import com.belnerex.sdk.cubex.model.axion.PermissionType
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class LocationProvider(private val context: Context) {

    /**
     * Source plus coordinates; latitude and longitude are null when the chosen provider has no
     * last fix, so a non-null CubeXLocation may still carry no position.
     */
    data class CubeXLocation(
        val type : LocationSource,
        val latitude : Double? = null,
        val longitude : Double? = null,
    )

    @SuppressLint
    internal fun getLocation(): CubeXLocation? {
        /**
         * With `as?` this is null when the service is missing; the GPS test below then fails and
         * the network branch builds a NETWORK result with null coordinates rather than returning
         * null.
         */
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        var result: CubeXLocation? = null
        val permCache = PermissionCache.getInstance(context)

        val consent = CubeXConsents.Builder.build()
        val permType = consent.permissionType
        val customList = consent.customPermissionList
        /**
         * True when the custom list names either the coarse or the fine location permission.
         */
        val isUserPerm = customList.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                || customList.contains(Manifest.permission.ACCESS_FINE_LOCATION)

        /**
         * Only USER_PERMITTED, or CUSTOM with a listed location permission, reaches the lookup;
         * every other permission type returns null.
         */
        if (permType == PermissionType.USER_PERMITTED || (permType == PermissionType.CUSTOM && isUserPerm)) {
            try {
                // GPS is tried first only with a granted fine location permission. Otherwise only the
                // network provider is asked, and a throw leaves result null.
                if (permCache.isAccessFineLocation) {
                    // The GPS fix is read once to test for null and again to use it; when no GPS
                    // fix exists the network provider is used instead.
                    if (locationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null) {
                        val loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                        result = CubeXLocation(LocationSource.GPS_LOCATION, loc?.latitude, loc?.longitude)
                    } else {
                        val loc = locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        result = CubeXLocation(LocationSource.NETWORK, loc?.latitude, loc?.longitude)
                    }
                } else {
                    val loc = locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    result = CubeXLocation(LocationSource.NETWORK, loc?.latitude, loc?.longitude)
                }
            } catch (e: SecurityException) { if (CubeXSettings.tracerMode) e.printStackTrace() }
        }
        /**
         * Null when the consent gate fails or a SecurityException was caught; otherwise a
         * CubeXLocation.
         */
        return result
    }

    /**
     * Asks for at most one English-locale result and resumes with the first match.
     */
    internal suspend fun getAddress(latitude: Double, longitude: Double): Address? = suspendCoroutine { c ->
        val geocoder = Geocoder(context, Locale.ENGLISH)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and up, a geocoder error and an empty result list both resume with null,
            // never with an exception.
            geocoder.getFromLocation(latitude, longitude, 1, object : Geocoder.GeocodeListener {
                override fun onError(errorMessage: String?) { c.resume(null) }
                override fun onGeocode(addresses: MutableList<Address>) { c.resume(addresses.firstOrNull()) }
            })
        } else {
            try {
                // Below API 33, no match and any thrown exception both resume with an SdkException
                // carrying INTERNAL_ERROR and a message naming this class.
                val addr = geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull()
                if (addr != null) c.resume(addr)
                else c.resumeWithException(SdkException(ErrorCode.INTERNAL_ERROR.apply { message = "in ${LocationProvider::class.simpleName} : address null.." }))
            } catch (e: Exception) {
                if (CubeXSettings.tracerMode) e.printStackTrace()
                c.resumeWithException(SdkException(ErrorCode.INTERNAL_ERROR.apply { message = "in ${LocationProvider::class.simpleName} : ${e.message}" }))
            }
        }
    }
}
