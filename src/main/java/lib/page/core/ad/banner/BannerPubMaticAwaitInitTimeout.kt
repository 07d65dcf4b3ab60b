package lib.page.core.ad.banner

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BannerPubMatic.initTimeout(launchTime: Long) {
    // Switches to the main dispatcher before reporting the timeout failure.
    withContext(Dispatchers.Main) {
        onAdFailed2("BannerPubMatic_N initialize Timeout")
    }
}
