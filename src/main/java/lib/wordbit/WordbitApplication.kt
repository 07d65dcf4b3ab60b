/*
 * Sets up app-wide services when the process starts: notification monitoring where allowed, a
 * language code taken from the package name, a one-off ad list refresh through WorkManager,
 * text-to-speech in the background, and a Coil image loader. The image loader sends its network
 * requests through the chat connection's OkHttp client, via createHttpCall, and adds handling for
 * NamedRes models. The language code, TTS and image loader steps are each wrapped so that a
 * failure in one does not stop startup.
 */
package lib.wordbit

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import coil3.ComponentRegistry
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.Uri
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.page.core.BaseApplication
import lib.page.core.SharedPreferenceManager
import lib.page.core.ad.AdListWorker
import lib.wordbit.aichat.data.network.GptConnection
import lib.wordbit.hanja.ui.NamedRes
import lib.wordbit.hanja.ui.NamedResKeyer
import lib.wordbit.hanja.ui.NamedResMapper
import lib.wordbit.hanja.ui.NamedResPlaceholderInterceptor
import lib.wordbit.monitoring.NotificationUtil2
import lib.wordbit.tts.TtsMediator
import okhttp3.Call
import okhttp3.Request

open class WordbitApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()

        // From Android 13, posting notifications needs a runtime grant, so monitoring starts only
        // once that grant exists; older versions start it unconditionally.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                NotificationUtil2.start()
            }
        } else {
            NotificationUtil2.start()
        }

        // 패키지 이름의 마지막 두 글자를 언어 코드로 사용
        try {
            // For a package "x.y.fr", the range lastIndex-1 to lastIndex+1 yields "fr"; a name
            // shorter than two characters throws and falls back to "en".
            val code = packageName.substring(packageName.lastIndex - 1, packageName.lastIndex + 1)
            setLanguageCode(code)
        } catch (e: Exception) {
            setLanguageCode("en")
        }
        // The ad-CMS key of this app is its last package segment, as for its other per-app keys;
        // AdListWorker starts the ad list refresh with it.
        SharedPreferenceManager.putString("KEY_APP_AD", packageName.split(".").last())
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(AdListWorker::class.java))

        // Runs off the main thread in the process-wide scope, and runCatching drops any
        // initialization error so it cannot crash the app.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Default) {
            runCatching {
                TtsMediator.initialize(this@WordbitApplication)
            }
        }
        // Coil ImageLoader 설정
        runCatching {
            // setSafe registers the factory only if no singleton loader has been set yet; Coil
            // builds the loader itself lazily on first use.
            SingletonImageLoader.setSafe { context -> buildImageLoader(this, this, context) }
        }

    }

    var language = ""

    companion object {

        /**
         * Image downloads reuse the chat client here, so they share its connection pool and
         * settings.
         */
        fun createHttpCall(request: Request): Call {
            return GptConnection.httpClient
                .newCall(request)
        }

        private fun buildImageLoader(
            application: WordbitApplication,
            mapperApp: WordbitApplication,
            context: Context
        ): ImageLoader {
            // The disk cache is turned off, so images are cached in memory only.
            val b = ImageLoader.Builder(application)
                .diskCache(null)
            b.components(
                ComponentRegistry.Builder().apply {
                    // Uri requests are fetched through createHttpCall rather than through a
                    // default client.
                    add(
                        OkHttpNetworkFetcherFactory(Call.Factory { request ->
                            lib.wordbit.WordbitApplication.createHttpCall(
                                request
                            )
                        }), Uri::class
                    )
                    add(NamedResMapper(mapperApp), NamedRes::class)
                    add(NamedResKeyer(), NamedRes::class)
                    // The same drawable is passed for both arguments.
                    add(
                        NamedResPlaceholderInterceptor(
                            R.drawable.img_hanja_namedres_placeholder,
                            R.drawable.img_hanja_namedres_placeholder
                        )
                    )
                }.build()
            )
            return b.build()
        }
    }
}
