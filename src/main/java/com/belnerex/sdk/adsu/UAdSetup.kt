package com.belnerex.sdk.adsu

import android.app.Activity
import android.content.Context
import com.belnerex.sdk.adsu.model.UAdConfig
import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig

/**
 * AdMob module of CuBid: initialises Google Mobile Ads with the AdMob app id of the config.
 */
object UAdSetup {
    private var initialized = false
    internal var config: UAdConfig? = null
        private set

    /**
     * With an activity the consent form could be shown first; no consent (UMP) SDK is part of this
     * build, so both forms go straight to the SDK initialization.
     */
    fun initMaster(activity: Activity, config: UAdConfig?, admobKey: String, isUmp: Boolean, isDebug: Boolean, listener: UAdInitListener) =
        initMaster(activity as Context, config, admobKey, isUmp, isDebug, listener)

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
