/*
 * Animates a pan by driving a progress value from 0 to 1 and handing each frame to
 * AnimatePanLambda. That lambda writes the interpolated pan state into the owner's panState.
 */
package app.pan

import w0.AnimationSpec
import w0.AnimationState
import w0.SpringSpec
import w0.animateTo

internal suspend fun animatePanCoroutine(
    owner: TextSegment,
    animationSpec: AnimationSpec<Float>,
    startValue: Dimension,
    targetValue: Dimension,
    startOffset: Offset,
    velocity: Velocity,
    targetOffset: Offset,
    duration: Long,
) {
    // A SpringSpec is rebuilt with the same damping ratio and stiffness and 0.0001f as its third
    // argument. Any other spec is passed through unchanged.
    AnimationState(0f).animateTo(
        1f, if (animationSpec is SpringSpec<Float>) SpringSpec(
            animationSpec.dampingRatio,
            animationSpec.stiffness,
            0.0001f
        ) else animationSpec, block = AnimatePanLambda(
            startValue = startValue,
            targetValue = targetValue,
            startOffset = startOffset,
            startVelocity = velocity,
            targetVelocity = targetOffset,
            stateHolder = owner,
            animationDuration = duration
        )
    )
}
