// Stand-in for Jetpack Compose animation (androidx.compose.animation): AnimatedVisibility shows or drops its content; transitions are plain values.
package androidx.compose.animation

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.BoxLayout
import androidx.compose.ui.node.NoOpElement
import androidx.compose.ui.node.emitGroup
import androidx.compose.ui.node.hostContext

@Immutable
class EnterTransition internal constructor(internal val parts: List<String>) {
    operator fun plus(enter: EnterTransition) = EnterTransition(parts + enter.parts)

    companion object {
        val None = EnterTransition(emptyList())
    }
}

@Immutable
class ExitTransition internal constructor(internal val parts: List<String>) {
    operator fun plus(exit: ExitTransition) = ExitTransition(parts + exit.parts)

    companion object {
        val None = ExitTransition(emptyList())
    }
}

/**
 * Each factory keeps only its name and drops its spec, alpha, scale or offset arguments, which the
 * library uses to drive the transition.
 */
fun fadeIn(animationSpec: FiniteAnimationSpec<Float> = spring(), initialAlpha: Float = 0f) = EnterTransition(listOf("fadeIn"))
fun fadeOut(animationSpec: FiniteAnimationSpec<Float> = spring(), targetAlpha: Float = 0f) = ExitTransition(listOf("fadeOut"))
fun expandVertically(animationSpec: FiniteAnimationSpec<Any>? = null, expandFrom: Alignment.Vertical = Alignment.Bottom) =
    EnterTransition(listOf("expandVertically"))
fun shrinkVertically(animationSpec: FiniteAnimationSpec<Any>? = null, shrinkTowards: Alignment.Vertical = Alignment.Bottom) =
    ExitTransition(listOf("shrinkVertically"))
fun expandHorizontally(animationSpec: FiniteAnimationSpec<Any>? = null) = EnterTransition(listOf("expandHorizontally"))
fun shrinkHorizontally(animationSpec: FiniteAnimationSpec<Any>? = null) = ExitTransition(listOf("shrinkHorizontally"))
fun slideInVertically(animationSpec: FiniteAnimationSpec<Any>? = null, initialOffsetY: (fullHeight: Int) -> Int = { -it / 2 }) =
    EnterTransition(listOf("slideInVertically"))
fun slideOutVertically(animationSpec: FiniteAnimationSpec<Any>? = null, targetOffsetY: (fullHeight: Int) -> Int = { -it / 2 }) =
    ExitTransition(listOf("slideOutVertically"))
fun slideInHorizontally(animationSpec: FiniteAnimationSpec<Any>? = null, initialOffsetX: (fullWidth: Int) -> Int = { -it / 2 }) =
    EnterTransition(listOf("slideInHorizontally"))
fun slideOutHorizontally(animationSpec: FiniteAnimationSpec<Any>? = null, targetOffsetX: (fullWidth: Int) -> Int = { -it / 2 }) =
    ExitTransition(listOf("slideOutHorizontally"))
fun scaleIn(animationSpec: FiniteAnimationSpec<Float> = spring(), initialScale: Float = 0f) = EnterTransition(listOf("scaleIn"))
fun scaleOut(animationSpec: FiniteAnimationSpec<Float> = spring(), targetScale: Float = 0f) = ExitTransition(listOf("scaleOut"))

interface AnimatedVisibilityScope

private object AnimatedVisibilityScopeInstance : AnimatedVisibilityScope

/** Shows [content] in a box while [visible]; without an animation clock it appears and goes at once. */
@Composable
fun AnimatedVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn() + expandVertically(),
    exit: ExitTransition = fadeOut() + shrinkVertically(),
    label: String = "AnimatedVisibility",
    content: @Composable AnimatedVisibilityScope.() -> Unit,
) {
    if (!visible) return
    emitGroup(BoxLayout(hostContext()), modifier) { AnimatedVisibilityScopeInstance.content() }
}

/** Shows [content] for the current [targetState]. */
@Composable
fun <S> AnimatedContent(
    targetState: S,
    modifier: Modifier = Modifier,
    label: String = "AnimatedContent",
    content: @Composable AnimatedVisibilityScope.(targetState: S) -> Unit,
) {
    // Only the content for the current state is shown; the library keeps the old content while the
    // new one animates in.
    emitGroup(BoxLayout(hostContext()), modifier) { AnimatedVisibilityScopeInstance.content(targetState) }
}

@Composable
fun <T> Crossfade(
    targetState: T,
    modifier: Modifier = Modifier,
    animationSpec: FiniteAnimationSpec<Float> = spring(),
    label: String = "Crossfade",
    content: @Composable (T) -> Unit,
) {
    emitGroup(BoxLayout(hostContext()), modifier) { content(targetState) }
}

fun Modifier.animateContentSize(
    animationSpec: FiniteAnimationSpec<Any>? = null,
    finishedListener: ((initialValue: Any, targetValue: Any) -> Unit)? = null,
): Modifier = this.then(NoOpElement("animateContentSize"))

private class ColorTarget(override val value: Color) : State<Color>

@Composable
fun animateColorAsState(
    targetValue: Color,
    animationSpec: AnimationSpec<Color> = spring(),
    label: String = "ColorAnimation",
    finishedListener: ((Color) -> Unit)? = null,
): State<Color> = ColorTarget(targetValue)
