package com.belnerex.sdk.adsu

import android.app.Activity
import android.content.Context
import com.belnerex.sdk.adsu.model.UAdConfig
import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

/**
 * AdMob module of CuBid: initialises Google Mobile Ads with the AdMob app id of the config.
 */
object UAdSetup {
    private var initialized = false
    internal var config: UAdConfig? = null
        private set

    /**
     * With an activity and isUmp, the consent information is updated first and a required consent
     * form is shown; the SDK is initialised after it (or after any consent error).
     */
    fun initMaster(activity: Activity, config: UAdConfig?, admobKey: String, isUmp: Boolean, isDebug: Boolean, listener: UAdInitListener) {
        val start = { initMaster(activity as Context, config, admobKey, isUmp, isDebug, listener) }
        if (!isUmp) return start()
        val info = UserMessagingPlatform.getConsentInformation(activity)
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(config?.isChildMode == true).build()
        info.requestConsentInfoUpdate(activity, params, {
            if (info.isConsentFormAvailable && info.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                UserMessagingPlatform.loadConsentForm(activity, { form -> form.show(activity) { start() } }, { start() })
            } else start()
        }, { start() })
    }

    fun initMaster(context: Context, config: UAdConfig?, admobKey: String, isUmp: Boolean, isDebug: Boolean, listener: UAdInitListener) {
        if (admobKey.isEmpty()) {
            listener.failed("AdMob app id is empty")
            return
        }
        this.config = config
        MobileAds.initialize(context.applicationContext, InitializationConfig.Builder(admobKey).build()) {
            initialized = true
            listener.complete()
        }
    }

    fun isInitialized(): Boolean = initialized && MobileAds.isInitialized()
}
