package lib.page.core.ad.banner

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun BannerPubMatic.initTimeout(launchTime: Long) {
    // Waits the 2 s init limit the other banners use, then reports the timeout on the main thread.
    delay(2000L)
    withContext(Dispatchers.Main) {
        onAdFailed2("BannerPubMatic_N initialize Timeout")
    }
}
