package lib.wordbit.hanja.ui

import androidx.annotation.DrawableRes
import coil3.intercept.Interceptor
import coil3.request.ImageResult
import coil3.request.error
import coil3.request.placeholder

/**
 * Gives every NamedRes request the placeholder shown while it loads and the image shown when the
 * named drawable does not exist; other requests pass unchanged.
 */
class NamedResPlaceholderInterceptor(
    @DrawableRes private val placeholder: Int,
    @DrawableRes private val error: Int
) : Interceptor {
    override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
        if (chain.request.data !is NamedRes) return chain.proceed()
        val request = chain.request.newBuilder().placeholder(placeholder).error(error).build()
        return chain.withRequest(request).proceed()
    }
}
