/*
 * Reads the advertising ID and the limit-ad-tracking flag into a GaidInfo, and turns any exception
 * into a fixed fallback value instead of throwing.
 */
package com.belnerex.sdk.cubex

import android.content.Context

import com.google.android.gms.ads.identifier.AdvertisingIdClient

class AdIdFetcher(private val context: Context) {

    data class GaidInfo(val status: Boolean, val adid: String) {
        override fun toString(): String {
            return "GAIDInfo(status=$status, adid=$adid)"
        }
    }

    internal suspend fun fetchData(): GaidInfo {
        return try {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            val adid = adInfo.id
            // status holds the limit-ad-tracking flag, not success, so true means tracking is
            // limited.
            val status = adInfo.isLimitAdTrackingEnabled
            cx_print("adid check : $adid")
            GaidInfo(status, adid)
        } catch (e: Exception) {
            cx_print("test log : ${e.message}")
            if(CubeXSettings.tracerMode) e.printStackTrace()

            // The fallback has status false and a constant ID string.
            GaidInfo(false, "00000000-0000-0000-0000-000000000000")
        }
    }
}
