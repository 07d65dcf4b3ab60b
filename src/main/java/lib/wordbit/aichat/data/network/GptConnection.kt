/*
 * Holds process-wide chat networking state in a companion object: API keys read from Firebase
 * Remote Config, a lazily built OkHttpClient and a cached Retrofit instance. The companion init
 * runs on first access. It reads a prompt key and a set of spare keys, and falls back to empty
 * models when parsing gives null. getService builds GptInterface from the cached Retrofit.
 * removeRetrofitInstance drops that cache, so the next call rebuilds it and re-reads the base URL
 * property.
 */
package lib.wordbit.aichat.data.network

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import lib.page.core.BaseApplication2
import lib.page.core.util.CLog
import lib.wordbit.aichat.data.model.FirebasePromptModel
import lib.wordbit.aichat.data.model.GptSpareKeys
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class GptConnection {
    companion object {
        /**
         * Retrofit requires a base URL that ends with "/".
         */
        private const val BASE_GPT_URL = "https://api.openai.com/v1/chat/"

        /** The system property that points the API at another address (a local stand-in server). */
        const val BASE_URL_PROPERTY = "gpt.api.url"

        var promptChatApiKey: String
        var spareApiKey: GptSpareKeys

        init {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings =
                FirebaseRemoteConfigSettings.Builder()
                    .build()
            remoteConfig.setConfigSettingsAsync(configSettings)

            // fetchAndActivate is not awaited, so the getString calls below read the values that
            // are already active. Newly fetched values take effect only on a later activation.
            remoteConfig.fetchAndActivate()
            CLog.e("AIDEV", "getApiKey")

            val packageName = BaseApplication2.getContext().packageName
            val packageNameParts = packageName.split(".")

            // For example, package "com.example.app" gives the key "gpt_prompt_app".
            val modelJson = remoteConfig.getString("gpt_prompt_" + packageNameParts.last())
            // Gson returns null for the empty string that Remote Config gives for a missing key,
            // so a default FirebasePromptModel supplies apiKey.
            promptChatApiKey = (Gson().fromJson(
                modelJson,
                FirebasePromptModel::class.java
            ) ?: FirebasePromptModel()).apiKey

            val sparekeys = remoteConfig.getString("gpt_spare_api_key")
            // The same null fallback produces three empty spare keys.
            val spareKeysModel = Gson().fromJson(sparekeys, GptSpareKeys::class.java)
                ?: GptSpareKeys("", "", "")

            CLog.e("AIDEV", "spareKeys loaded")
            spareApiKey = spareKeysModel
        }

        private var instance: Retrofit? = null
        /**
         * Lenient parsing accepts JSON that is not strictly well formed.
         */
        val gson: Gson = GsonBuilder().setLenient().create()

        private fun getRetrofitInstance(): Retrofit {
            if (instance == null) {
                // The base URL is read when the instance is built, and every call goes through the
                // shared lazy httpClient.
                instance = Retrofit.Builder()
                    .baseUrl(System.getProperty(BASE_URL_PROPERTY, BASE_GPT_URL))
                    .callFactory { request ->
                        httpClient.newCall(request)
                    }
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
            }

            return instance!!
        }

        /**
         * The client outlives removeRetrofitInstance, so a rebuilt Retrofit reuses the same
         * connection pool.
         */
        val httpClient: OkHttpClient by lazy {
            provideHttpClient()
        }

        /**
         * The read timeout applies to each read, so a streamed body that stays silent for more
         * than 30 seconds fails.
         */
        private fun provideHttpClient(): OkHttpClient {
            val builder = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)

            // Every request gets a Content-Type header, and its method and body are passed through
            // unchanged.
            builder.addInterceptor(Interceptor { chain ->
                val original = chain.request()
                val requestBuilder = original.newBuilder()
                    .addHeader("Content-Type", "application/json")
                    .method(original.method, original.body)
                chain.proceed(requestBuilder.build())
            })

            return builder.build()
        }

        fun getService(): GptInterface {
            // Each call returns a new proxy built on the cached Retrofit.
            return getRetrofitInstance().create(GptInterface::class.java)
        }

        fun removeRetrofitInstance() {
            // The next getService rebuilds Retrofit using the current value of the base URL
            // property.
            instance = null
        }
    }
}
