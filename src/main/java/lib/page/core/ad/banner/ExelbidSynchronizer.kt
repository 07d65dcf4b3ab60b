package lib.page.core.ad.banner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex

/** Serializes the ExelBid mediation order requests (fetchMediationData) and delivers their results. */
internal object ExelbidSynchronizer {
    val mutex = Mutex()
    val scope = CoroutineScope(SupervisorJob())
}
