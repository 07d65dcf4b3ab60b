// Stand-in for Orbit MVI Compose (org.orbitmvi.orbit.compose): a ContainerHost's state and side effects collected while the call stays composed.
package org.orbitmvi.orbit.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import org.orbitmvi.orbit.ContainerHost

/**
 * Both functions ignore lifecycleState and collect for as long as they stay composed, unlike
 * Orbit, which collects only while the lifecycle is at least that state.
 */
@Composable
fun <STATE : Any, SIDE_EFFECT : Any> ContainerHost<STATE, SIDE_EFFECT>.collectAsState(
    lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
): State<STATE> = container.refCountStateFlow.collectAsState()

@Composable
fun <STATE : Any, SIDE_EFFECT : Any> ContainerHost<STATE, SIDE_EFFECT>.collectSideEffect(
    lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
    sideEffect: suspend (sideEffect: SIDE_EFFECT) -> Unit,
) {
    val latest by rememberUpdatedState(sideEffect)
    val flow = container.refCountSideEffectFlow
    LaunchedEffect(flow) {
        flow.collect { latest(it) }
    }
}
