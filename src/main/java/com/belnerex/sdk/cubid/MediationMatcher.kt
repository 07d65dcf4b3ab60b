package com.belnerex.sdk.cubid

import java.util.concurrent.ConcurrentHashMap

/**
 * Mediation lists of the config, by mediation (placement) id.
 */
internal object MediationMatcher {
    val matchMap: MutableMap<String, List<MediationEntry>> = ConcurrentHashMap()
}
