/*
 * Reports the carrier name and sorts the active connection into a ConnectionType.
 * getConnectionType combines the consent from CubeXConsents.Builder with PermissionCache's
 * READ_PHONE_STATE grant, then reads ConnectivityManager's capabilities for the active network.
 * For cellular links with phone-state consent it also reads TelephonyManager's network type to
 * pick a generation.
 */
package com.belnerex.sdk.cubex.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import com.belnerex.sdk.cubex.model.axion.CubeXConsents
import com.belnerex.sdk.cubex.model.axion.PermissionType

class NetworkInfoProvider (private val context : Context) {
    /**
     * Each type carries an integer code from 0 to 6.
     */
    enum class ConnectionType(val value : Int) {
        UNKNOWN (0), ETHERNET (1), WIFI (2), MOBILE_UNKNOWN (3), MOBILE_2G (4), MOBILE_3G (5), MOBILE_4G (6)
    }

    /**
     * Null when the telephony service is missing, which makes getCarrierInfo return null.
     */
    private val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * The operator name as TelephonyManager reports it.
     */
    fun getCarrierInfo(): String? = telephonyManager?.let { it.networkOperatorName.toString() }

    @SuppressLint
    fun getConnectionType(): ConnectionType {
        val permCache         = PermissionCache.getInstance(context)
        val consent           = CubeXConsents.Builder.build()
        val permType          = consent.permissionType
        // Phone-state consent starts from the custom list; the next assignment replaces it for
        // non-CUSTOM types.
        var isUserPerm        = consent.customPermissionList.contains(Manifest.permission.READ_PHONE_STATE)
        val isNetStatePerm    = consent.customPermissionList.contains(Manifest.permission.ACCESS_NETWORK_STATE)

        // Outside CUSTOM, phone-state consent follows from USER_PERMITTED alone.
        if (permType != PermissionType.CUSTOM) isUserPerm = permType == PermissionType.USER_PERMITTED

        // Gate: CUSTOM needs ACCESS_NETWORK_STATE in the custom list, any other type needs a level
        // above zero, and in both cases READ_PHONE_STATE must be granted. A failed gate yields
        // MOBILE_UNKNOWN; UNKNOWN comes only from null capabilities.
        return if ((if (permType == PermissionType.CUSTOM) isNetStatePerm else permType.level > 0) && permCache.isReadPhoneStatus) {
            val net = connectivityManager.activeNetwork
            val caps = connectivityManager.getNetworkCapabilities(net)
            // Transports are tested in order cellular, ethernet, wifi, so a network reporting
            // several is classed by the first match; any other transport yields MOBILE_UNKNOWN.
            when {
                caps == null -> ConnectionType.UNKNOWN
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                    if (isUserPerm) {
                        val mgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        when {
                            // API 30 and up reads dataNetworkType, older releases networkType;
                            // both use the same mapping. For example HSPAP maps to MOBILE_3G, and
                            // any code not listed here, such as NR, maps to MOBILE_UNKNOWN.
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> when(mgr.dataNetworkType) {
                                TelephonyManager.NETWORK_TYPE_GPRS,
                                TelephonyManager.NETWORK_TYPE_EDGE,
                                TelephonyManager.NETWORK_TYPE_CDMA,
                                TelephonyManager.NETWORK_TYPE_1xRTT,
                                TelephonyManager.NETWORK_TYPE_IDEN-> ConnectionType.MOBILE_2G
                                // LTE is the only type mapped to MOBILE_4G.
                                TelephonyManager.NETWORK_TYPE_LTE-> ConnectionType.MOBILE_4G
                                TelephonyManager.NETWORK_TYPE_UMTS,
                                TelephonyManager.NETWORK_TYPE_EVDO_0,
                                TelephonyManager.NETWORK_TYPE_EVDO_A,
                                TelephonyManager.NETWORK_TYPE_HSDPA,
                                TelephonyManager.NETWORK_TYPE_HSUPA,
                                TelephonyManager.NETWORK_TYPE_EHRPD,
                                TelephonyManager.NETWORK_TYPE_HSPAP-> ConnectionType.MOBILE_3G
                                else -> ConnectionType.MOBILE_UNKNOWN
                            }

                            else -> when (mgr.networkType) {
                                TelephonyManager.NETWORK_TYPE_GPRS,
                                TelephonyManager.NETWORK_TYPE_EDGE,
                                TelephonyManager.NETWORK_TYPE_CDMA,
                                TelephonyManager.NETWORK_TYPE_1xRTT,
                                TelephonyManager.NETWORK_TYPE_IDEN-> ConnectionType.MOBILE_2G
                                TelephonyManager.NETWORK_TYPE_LTE-> ConnectionType.MOBILE_4G
                                TelephonyManager.NETWORK_TYPE_UMTS,
                                TelephonyManager.NETWORK_TYPE_EVDO_0,
                                TelephonyManager.NETWORK_TYPE_EVDO_A,
                                TelephonyManager.NETWORK_TYPE_HSDPA,
                                TelephonyManager.NETWORK_TYPE_HSUPA,
                                TelephonyManager.NETWORK_TYPE_EHRPD,
                                TelephonyManager.NETWORK_TYPE_HSPAP-> ConnectionType.MOBILE_3G
                                else-> ConnectionType.MOBILE_UNKNOWN
                            }
                        }
                    } else ConnectionType.MOBILE_UNKNOWN

                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionType.ETHERNET
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.WIFI
                else -> ConnectionType.MOBILE_UNKNOWN
            }
        } else ConnectionType.MOBILE_UNKNOWN
    }
}
