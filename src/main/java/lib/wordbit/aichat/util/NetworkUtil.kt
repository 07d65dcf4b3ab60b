/*
 * Reports whether the device can reach the internet, using the active network's capabilities or,
 * when those are missing, the older network-info flag.
 */
package lib.wordbit.aichat.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtil {
    /** Whether the device has a network that reaches the internet. */
    @Suppress("DEPRECATION")
    fun checkNetworkEnable(context: Context): Boolean {
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)
        // When no capabilities come back, the deprecated connected check decides, and having no
        // network info at all gives false.
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            ?: (cm.activeNetworkInfo?.isConnected == true)
    }
}
