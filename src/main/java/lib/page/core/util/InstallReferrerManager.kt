package lib.page.core.util

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import java.net.URLDecoder

/** Reads the Play install referrer once and picks values out of its query string. */
class InstallReferrerManager private constructor(private val context: Context) {

    /** The referrer query string the store gave at install, e.g. "utm_source=x&utm_campaign=y". */
    data class ReferrerData(val installReferrer: String)

    /** Connects to the store's referrer service and calls back with the referrer, or null. */
    fun getReferrerInfo(callback: (ReferrerData?) -> Unit) {
        val client = InstallReferrerClient.newBuilder(context).build()
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                val data = if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    runCatching { ReferrerData(client.installReferrer.installReferrer) }.getOrNull()
                } else {
                    null
                }
                client.endConnection()
                callback(data)
            }

            override fun onInstallReferrerServiceDisconnected() {}
        })
    }

    /** The category_code parameter of the referrer, if present. */
    fun extractCategoryCode(referrer: String): String? = extractReferrerStr(referrer, "category_code")

    /** The decoded value of parameter [key] in the referrer query string, or null. */
    fun extractReferrerStr(referrer: String, key: String): String? =
        referrer.split('&').firstNotNullOfOrNull { part ->
            val eq = part.indexOf('=')
            if (eq > 0 && runCatching { URLDecoder.decode(part.substring(0, eq), "UTF-8") }.getOrNull() == key) {
                runCatching { URLDecoder.decode(part.substring(eq + 1), "UTF-8") }.getOrNull()
            } else {
                null
            }
        }

    companion object {
        @Volatile
        private var instance: InstallReferrerManager? = null

        fun getInstance(context: Context): InstallReferrerManager =
            instance ?: synchronized(this) {
                instance ?: InstallReferrerManager(context.applicationContext).also { instance = it }
            }
    }
}
