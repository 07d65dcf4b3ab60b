// Stand-in for play-services-ads-identifier (AdvertisingIdClient): a per-install advertising id kept in preferences, or the one the run sets with -Dads.id.
package com.google.android.gms.ads.identifier

import android.content.Context
import android.os.Looper
import java.util.UUID

class AdvertisingIdClient private constructor() {

    class Info(val id: String, val isLimitAdTrackingEnabled: Boolean)

    companion object {
        @JvmStatic
        fun getAdvertisingIdInfo(context: Context): Info {
            check(Looper.myLooper() != Looper.getMainLooper()) { "Calling this from your main thread can lead to deadlock" }
            val prefs = context.applicationContext.getSharedPreferences("gms.ads.identifier", Context.MODE_PRIVATE)
            val id = System.getProperty("ads.id") ?: prefs.getString("id", null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString("id", it).apply() }
            return Info(id, java.lang.Boolean.getBoolean("ads.limitTracking"))
        }
    }
}
