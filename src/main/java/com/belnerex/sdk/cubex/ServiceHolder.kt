/*
 * Hands out one Retrofit AdApi client with Gson conversion, built on the first read of service.
 * The base URL comes from the cubex.serving.url system property, or else from the dev or
 * production address chosen by the consents' dev-mode flag. debugStatus captures that flag once,
 * when the object loads.
 */
package com.belnerex.sdk.cubex

import com.belnerex.sdk.cubex.model.axion.CubeXConsents
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ServiceHolder {

    private lateinit var _service: AdApi
    /**
     * Built once at load, and its flag is read again on every access.
     */
    private val globalConfig = CubeXConsents.Builder.build()
    private val debugStatus = globalConfig.isDevMode
    val service: AdApi
        get() {
            if (::_service.isInitialized.not()) {
                val retrofit = Retrofit.Builder()
                    .baseUrl(System.getProperty("cubex.serving.url") ?: if (globalConfig.isDevMode) "https://serving-dev.example/serving/" else "https://serving.example/media/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

                _service = retrofit.create(AdApi::class.java)
            }

            // Rebuild the client when the dev-mode flag no longer matches the value read at startup
            if (debugStatus != globalConfig.isDevMode) {
                // While the flags differ, each access creates and stores a new client.
                _service =
                    Retrofit.Builder()
                        .baseUrl(System.getProperty("cubex.serving.url") ?: if (globalConfig.isDevMode) "https://serving-dev.example/serving/" else "https://serving.example/media/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(AdApi::class.java)
            }
            return _service
        }
}
