// Stand-in for Jetpack Compose foundation interactions (androidx.compose.foundation.interaction): a flow of interactions; press/focus states read as not pressed.
package androidx.compose.foundation.interaction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

interface Interaction

@Stable
interface InteractionSource {
    val interactions: Flow<Interaction>
}

@Stable
interface MutableInteractionSource : InteractionSource {
    suspend fun emit(interaction: Interaction)
    fun tryEmit(interaction: Interaction): Boolean
}

fun MutableInteractionSource(): MutableInteractionSource = FlowInteractionSource()

private class FlowInteractionSource : MutableInteractionSource {
    override val interactions = MutableSharedFlow<Interaction>(extraBufferCapacity = 16)
    override suspend fun emit(interaction: Interaction) = interactions.emit(interaction)
    override fun tryEmit(interaction: Interaction) = interactions.tryEmit(interaction)
}

/** Views here give no press interactions, so a source is never pressed. */
@Composable
fun InteractionSource.collectIsPressedAsState(): State<Boolean> = remember(this) { mutableStateOf(false) }

/**
 * Always false, as is the hovered state below, without reading the interactions; Compose tracks
 * focus and hover interactions emitted into the source.
 */
@Composable
fun InteractionSource.collectIsFocusedAsState(): State<Boolean> = remember(this) { mutableStateOf(false) }

@Composable
fun InteractionSource.collectIsHoveredAsState(): State<Boolean> = remember(this) { mutableStateOf(false) }
