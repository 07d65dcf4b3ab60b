/*
 * Opens an app-private SharedPreferences file for the SDK and exposes it within the module.
 */
package com.belnerex.sdk.cubex

import android.content.Context
import android.content.SharedPreferences

class PrefsStore(private val context: Context) {

    companion object {
        private const val PREFIX = "cubex"
        /**
         * Resolves to cubex_app_unique.
         */
        const val APP_UNIQUE = "${PREFIX}_app_unique"
    }

    /**
     * SdkEntry.publisherName is read only once, when this store is constructed.
     */
    internal val prefs: SharedPreferences =
        context.getSharedPreferences(
            SdkEntry.publisherName,
            Context.MODE_PRIVATE
        )

}
