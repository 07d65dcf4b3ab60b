package lib.page.core.connection

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

/** The ad-CMS requests; every call names its full address (BannerIdHandler builds it). */
interface AdListService {
    @GET
    fun getAdList(@Url url: String): Call<AdData>
}

class ConnectionUtil {
    companion object {
        private var service: AdListService? = null

        /**
         * Built once; the base address is only formal, as each request passes its full url. Answers
         * come back on the main thread, as Retrofit does on Android.
         */
        fun getService(): AdListService {
            if (service == null) {
                val client = OkHttpClient.Builder()
                    .callTimeout(12, TimeUnit.SECONDS)
                    .build()
                service = Retrofit.Builder()
                    .baseUrl("https://api.adcms.example/")
                    .client(client)
                    .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(AdListService::class.java)
            }
            return service!!
        }
    }
}
