/*
 * Keeps one shared instance holding four permission flags. Each getInstance call re-reads all four
 * through ContextCompat.checkSelfPermission before returning, so the flags show the grant state at
 * the latest call.
 */
package com.belnerex.sdk.cubex.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class PermissionCache private constructor () {
    companion object {
        private var instance : PermissionCache? = null
        fun getInstance(context: Context): PermissionCache {
            // The first call creates the instance; later calls reuse it and refresh it.
            val permCache = instance?:PermissionCache()
            instance = permCache
            permCache.checkPermissions(context)
            return permCache
        }
    }
    /**
     * Setters are private, so only checkPermissions changes these flags.
     */
    var isAccessFineLocation = false
        private set
    var isAccessCoarseLocation = false
        private set
    var isInternetPermission = false
        private set
    var isReadPhoneStatus = false
        private set

    /**
     * Each flag is true only for PERMISSION_GRANTED; a denial leaves it false.
     */
    private fun checkPermissions(context: Context) {
        isAccessFineLocation = ContextCompat
            .checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        isAccessCoarseLocation = ContextCompat
            .checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        isInternetPermission = ContextCompat
            .checkSelfPermission(context, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
        isReadPhoneStatus = ContextCompat
            .checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
    }
}
