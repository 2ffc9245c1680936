/*
 * Builds one frame of the pan animation from the scope's progress value and publishes it to the
 * text segment's panState. Scale follows the progress while the anchor stays fixed at the start
 * value. Offsets are packed float pairs in Longs, negated by flipping sign bits, combined with
 * each dimension's offset, then blended by progress.
 */
package app.pan

import app.util.MathUtils
import com.google.android.gms.internal.measurement.y3
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.math.abs
import w0.AnimationScope
import xn.OffsetMath

// Flips the sign bits of both floats packed into a Long.
private const val NEGATE_BOTH = -0x7fffffff80000000L

class AnimatePanLambda(
    private val startValue: Dimension,
    private val targetValue: Dimension,
    private val startOffset: Offset,
    private val startVelocity: Velocity,
    private val targetVelocity: Offset,
    private val stateHolder: TextSegment,
    private val animationDuration: Long,
) : Lambda<Unit>(1), Function1<AnimationScope, Unit> {
    override fun invoke(scope: AnimationScope) {
        // Only the scale moves with progress. The anchor always comes from startValue, so the
        // result never takes targetValue's anchor.
        val newSize = Dimension(
            MathUtils.lerp(startValue.scale, targetValue.scale, scope.valueState.value.toFloat()),
            startValue.anchor
        )
        // XOR with NEGATE_BOTH negates both packed floats, so each endpoint is the dimension's
        // offset plus the negated velocity or pan offset.
        val start = OffsetMath.plus(startVelocity.offset xor NEGATE_BOTH, startValue.toOffset())
        val stop = OffsetMath.plus(targetVelocity.pan xor NEGATE_BOTH, targetValue.toOffset())
        // The blended point is negated again, and the current size's offset is subtracted from it.
        val newVelocity = OffsetMath.minus(
            y3.b(scope.valueState.value.toFloat(), start, stop) xor NEGATE_BOTH,
            newSize.toOffset()
        )
        // A zero offset (including -0) collapses to 0L.
        val panDelta = if (abs(Float.fromBits((newVelocity shr 32).toInt())) == 0f &&
            abs(Float.fromBits((newVelocity and 0xffffffffL).toInt())) == 0f
        ) 0L else newVelocity
        // The origin of startOffset is kept, and only the pan part changes per frame.
        val newOffset = Offset(
            startOffset.origin,
            panDelta
        )
        // A fresh PanState is assigned on every frame. The start velocity and duration are carried
        // through unchanged.
        stateHolder.panState.value = PanState(startVelocity, newOffset, newSize, animationDuration)
    }
}
