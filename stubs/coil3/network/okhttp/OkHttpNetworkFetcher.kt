// Stand-in for Coil 3's OkHttp network fetcher (coil3.network.okhttp): loads http(s) image URIs through the given OkHttp Call.Factory.
@file:JvmName("OkHttpNetworkFetcher")

package coil3.network.okhttp

import coil3.Uri
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.fetch.Fetcher
import coil3.fetch.SourceFetchResult
import coil3.network.HttpException
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Buffer
import okio.FileSystem

fun OkHttpNetworkFetcherFactory(callFactory: Call.Factory): Fetcher.Factory<Uri> = Fetcher.Factory { data, _, _ ->
    if (data.scheme != "http" && data.scheme != "https") return@Factory null
    Fetcher {
        val request = Request.Builder().url(data.toString()).get().build()
        callFactory.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw HttpException(response.code, response.message)
            val body = response.body ?: throw IllegalStateException("Response body is null.")
            // The whole body is buffered in memory and no disk cache is used, unlike Coil's
            // network fetcher, which reads and fills one.
            val buffer = Buffer().apply { writeAll(body.source()) }
            SourceFetchResult(ImageSource(buffer, FileSystem.SYSTEM), body.contentType()?.toString(), DataSource.NETWORK)
        }
    }
}

fun OkHttpNetworkFetcherFactory(callFactory: () -> Call.Factory = { OkHttpClient() }): Fetcher.Factory<Uri> {
    val lazyFactory by lazy(callFactory)
    return OkHttpNetworkFetcherFactory(Call.Factory { lazyFactory.newCall(it) })
}
