package lib.page.core.ad.banner

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BannerPubMatic_N.initTimeout(launchTime: Long) {
    withContext(Dispatchers.Main) {
        // Switches to the main dispatcher before reporting the timeout failure.
        onAdFailed2("BannerPubMatic_N initialize Timeout")
    }
}
