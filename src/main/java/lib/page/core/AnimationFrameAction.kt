/*
 * Wraps one fixed set of animation arguments as a function of a single frame time. Each call
 * passes those stored values, followed by the given frame time, on to SuspendAnimationKt.a.
 */
package lib.page.core

import androidx.compose.animation.core.Animation
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.SuspendAnimationKt
import kotlin.jvm.internal.Ref

class AnimationFrameAction(
    val stateRef: Ref.ObjectRef<AnimationState<Any?, *>?>,
    val target: Any?,
    val animation: Animation<Any?, *>,
    val velocity: AnimationVector,
    val animationState: AnimationState<Any?, *>,
    val playTimeScale: Float,
    val frameAction: Function1<AnimationState<Any?, *>, Unit>
) : Function1<Long?, Unit> {
    /**
     * The frame time may be null, and it is passed on unchanged as the last argument.
     */
    override fun invoke(frameTime: Long?) {
        SuspendAnimationKt.a(
            stateRef,
            target,
            animation,
            velocity,
            animationState,
            playTimeScale,
            frameAction,
            frameTime
        )
    }
}
