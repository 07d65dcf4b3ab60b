// Stand-in for the Vungle/Liftoff SDK (com.vungle.ads.VungleAds): initialization stores the app id and reports success.
package com.vungle.ads

import android.content.Context

class VungleAds private constructor() {
    companion object {
        private var appId: String? = null

        @JvmStatic
        fun init(context: Context, appId: String, callback: InitializationListener) {
            this.appId = appId
            VungleTestAds.post { callback.onSuccess() }
        }
    }
}
