/*
 * Sorts the running device into a DeviceType. It uses the UI mode, the telephony radio type, build
 * fields, CPU architecture and screen layout size. getDeviceType checks these in a fixed order and
 * the first match wins.
 */
package com.belnerex.sdk.cubex

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.telephony.TelephonyManager

object DeviceTypeDetector {

    private fun isConnectedDevice(): Boolean {
        return Build.MANUFACTURER.equals("Google", ignoreCase = true) && Build.MODEL.startsWith("Nest", ignoreCase = true)
    }

    private fun isRunningOnPC(): Boolean {
        return try {
            // Any architecture containing x86 or amd64 counts as a PC, x86 emulators included.
            val arch = System.getProperty("os.arch")
            arch != null && (arch.contains("x86") || arch.contains("amd64"))
        } catch (e: Exception) {
            if(CubeXSettings.tracerMode) e.printStackTrace()
            false
        }
    }

    private fun isSetTopBox(): Boolean {
        return Build.MODEL.contains("STB", ignoreCase = true) || Build.MODEL.contains("Set-Top", ignoreCase = true)
    }

    private fun isTablet(context: Context): Boolean {
        // Masks out the size bits; large and xlarge pass, small and normal do not.
        return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    fun getDeviceType(context: Context): DeviceType {
        val uiMode = context.resources.configuration.uiMode
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

        return when {
            (uiMode and Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION -> DeviceType.CONNECTED_TV
            // Only devices reporting no phone radio reach the inner checks. If the telephony
            // service is null, this test is false and the device falls to the tablet test.
            telephonyManager?.phoneType == TelephonyManager.PHONE_TYPE_NONE ->
                when {
                    isRunningOnPC() -> DeviceType.PERSONAL_COMPUTER
                    isConnectedDevice() -> DeviceType.CONNECTED_DEVICE
                    isSetTopBox() -> DeviceType.SET_TOP_BOX
                    else -> DeviceType.MOBILE_TABLET
                }

            isTablet(context) -> DeviceType.TABLET
            else -> DeviceType.PHONE
        }
    }

}
