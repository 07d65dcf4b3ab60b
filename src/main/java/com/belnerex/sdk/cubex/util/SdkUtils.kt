/*
 * Small helpers for ids, timestamps, template filling, the public IP lookup and opening a browser.
 */
package com.belnerex.sdk.cubex.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.belnerex.sdk.cubex.CubeXSettings
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object SdkUtils {
    /**
     * Masking the sign bit keeps the value non-negative, so the base-36 text never starts with a
     * minus and is at most 13 characters long.
     */
    fun createShortedUUID(): String = (java.util.UUID.randomUUID().mostSignificantBits and Long.MAX_VALUE)
        .toString(Character.MAX_RADIX)

    /**
     * A 14-digit local time, from year down to second.
     */
    fun getTimeStamp(): String = java.text.SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(
        Date()
    )

    fun formatString(template: String, variables: Map<String, Any>): String {
        return Regex("\\\$\\{(.*?)\\}").replace(template) { match ->
            val key = match.groupValues[1]
            // The pattern is non-greedy, so "${a}-${b}" gives two matches; with a=1 and no b the
            // result is "1-${b}", because unknown keys are left as they are.
            variables[key]?.toString() ?: match.value
        }
    }

    suspend fun getPublicIP(): String? = suspendCoroutine { continuation ->
        var url: HttpURLConnection? = null
        try {
            // The cubex.ip.url system property overrides the default endpoint; connect and read
            // each time out after 3 seconds.
            url = URL(System.getProperty("cubex.ip.url") ?: "https://api.ipify.org").openConnection() as HttpURLConnection
            url.connectTimeout = 3000; url.readTimeout =3000
            val inputStream = url.inputStream
            val result = inputStream.bufferedReader().use { it.readText() }
            inputStream.close()
            url.disconnect()
            continuation.resume(result)
        } catch (e : Exception) {
            if (CubeXSettings.tracerMode) e.printStackTrace()
            url?.disconnect()
            // Any failure, including a timeout, resumes with null instead of throwing.
            continuation.resume(null)
        }
    }

    fun popUpBrowser(context: Context, uri: Uri) {
        Intent(Intent.ACTION_VIEW, uri).also {
            // Needed to start an activity from a context that is not an activity.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(it)
        }
    }
}
