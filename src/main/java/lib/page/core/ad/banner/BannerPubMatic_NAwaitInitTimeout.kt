package lib.page.core.ad.banner

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun BannerPubMatic_N.initTimeout(launchTime: Long) {
    // Waits the 2 s init limit the other banners use.
    delay(2000L)
    withContext(Dispatchers.Main) {
        // Switches to the main dispatcher before reporting the timeout failure.
        onAdFailed2("BannerPubMatic_N initialize Timeout")
    }
}
