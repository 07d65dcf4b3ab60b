/*
 * Builds the Retrofit CubidApi service once and caches it in _service. Later getService calls
 * return the same instance. The base URL is taken from the cubid.config.url system property when
 * it is set, otherwise from AesCipher.decrypt. The @Throws list covers the cipher exceptions that
 * this decrypt path can raise.
 */
package com.belnerex.sdk.cubid

import com.belnerex.sdk.cubid.model.CubidNetworkPoint.EndPoints
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

internal object ApiClient {
    private var isDebugMode = CuBidSettings.getDebugMode()
    private lateinit var _service: CubidApi

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun getService(): CubidApi {
        // The client, the URL lookup and the decryption run only until _service has been assigned.
        if (!::_service.isInitialized) {
            val client = OkHttpClient.Builder()
                .callTimeout(12, TimeUnit.SECONDS)
                .build()

            // The base URL is stored encrypted; the key is derived from the EndPoints class name.
            val retrofit = Retrofit.Builder()
                .baseUrl(
                    System.getProperty("cubid.config.url") ?: AesCipher.decrypt(
                        "AQIDBAUGBwgJCgsM:d9ZaU7FUQlsy6ZlzsGcuH9Xnr3N/s/fYXDghyz5bPQY=",
                        AesCipher.makeKey(EndPoints::class.java.name)
                    )
                )
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

            _service = retrofit.create(CubidApi::class.java)
        }
        return _service
    }
}
