// Stand-in for Jetpack Compose foundation (androidx.compose.foundation): clickable modifiers become the view's click listeners.
package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Stable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ClickElement
import androidx.compose.ui.node.LongClickElement
import androidx.compose.ui.semantics.Role

/** Touch feedback; this stand-in draws none. */
@Stable
interface Indication

interface IndicationNodeFactory : Indication

val LocalIndication = staticCompositionLocalOf<Indication> { NoIndication }

private object NoIndication : Indication

fun Modifier.indication(interactionSource: MutableInteractionSource, indication: Indication?): Modifier = this

fun Modifier.clickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit,
): Modifier = this.then(ClickElement(enabled, onClick))

fun Modifier.clickable(
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit,
): Modifier = this.then(ClickElement(enabled, onClick))

/**
 * onDoubleClick is never called here, unlike in the library, which calls it on a double tap; the
 * labels and role are dropped too.
 */
@ExperimentalFoundationApi
fun Modifier.combinedClickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onLongClickLabel: String? = null,
    onLongClick: (() -> Unit)? = null,
    onDoubleClick: (() -> Unit)? = null,
    onClick: () -> Unit,
): Modifier = this.then(ClickElement(enabled, onClick)).let {
    if (onLongClick != null && enabled) it.then(LongClickElement(onLongClick)) else it
}

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalFoundationApi
