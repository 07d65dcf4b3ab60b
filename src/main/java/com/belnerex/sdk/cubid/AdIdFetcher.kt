/*
 * Reads the device's advertising ID through Google Play services and returns it with the
 * limit-ad-tracking flag. Any exception yields a fixed all-zero placeholder ID with the flag
 * false. The stack trace is printed only when CuBid.tracerMode is on.
 */
package com.belnerex.sdk.cubid

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

class AdIdFetcher(private val context: Context) {

    /**
     * The status field carries isLimitAdTrackingEnabled.
     */
    data class AdIdInfo (val status: Boolean, val adid: String)

    internal suspend fun fetchData(): AdIdInfo {
     try {
    val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
    val gaid = adInfo.id
    val limitTrackingEnabled = adInfo.isLimitAdTrackingEnabled


    return AdIdInfo(limitTrackingEnabled, gaid)
     } catch (e: Exception) {
        if (CuBid.tracerMode) e.printStackTrace()
         return AdIdInfo(false, "00000000-0000-0000-0000-000000000000")
     }
    }
}
