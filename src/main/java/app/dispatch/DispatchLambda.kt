/*
 * Serves as a single callback class whose behaviour is picked by kind, with five untyped slots
 * holding that branch's inputs. Kind 0 is the per-frame check used by FlingAnimateLoop: it folds
 * polled drag events into shared Ref holders and reports whether the scroll target moved. Kind 2
 * replays navigation entries in order, sharing a restored flag and a running index across calls.
 * Kind 3 draws a vertical cursor line. The remaining kinds store state into a registry or onto a
 * node.
 */
package app.dispatch

import android.graphics.Paint
import android.os.Bundle
import kotlin.jvm.internal.Ref
import kotlin.math.floor

class DispatchLambda(
    val state: Any?,
    val target: Any?,
    val scope: Any?,
    val owner: Any?,
    val extra: Any?,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * Reorders its arguments into the primary slots for kind 2: entries in state, restoredIndex in
     * target, navigator in scope, args in owner and restored in extra.
     */
    constructor(
        restored: Ref.BooleanRef,
        entries: ArrayList<*>,
        restoredIndex: Ref.IntRef,
        navigator: g7.f,
        args: Bundle?
    ) : this(entries, restoredIndex, navigator, args, restored, 2)

    override fun invoke(input: Any?): Any? = when (kind) {

        0 -> {
            val handler = state as ScrollDragHandler
            val dragState = target as Ref.ObjectRef<DragState>
            val targetValue = scope as Ref.FloatRef
            val mapper = owner as ScrollMapper
            val again = extra as Ref.BooleanRef
            val floatValue = input as Float

            // Applies no change when nothing is polled, and then returns false.
            val polled = ScrollDragHandler.pollState(handler.events as jn.e_2)
            if (polled != null) {
                handler.applyState(polled)
                val merged = dragState.element.merge(polled)
                dragState.element = merged
                targetValue.element = mapper.scrollFor(mapper.offsetFor(merged.position))
                // Requests another animation pass only when the new target differs non-negligibly
                // from the value just animated to.
                again.element = !DragMath.isNegligible(targetValue.element - floatValue)
            }
            polled != null
        }

        1 -> {
            val holder = state as d0.a_2
            val registry = target as g0.h_2
            val key = scope as String
            val saver = owner as h0.a_2
            val valueProvider = extra as g2.y0_2

            holder.a = registry.c(key, saver, c0.c0_2(valueProvider, 9))
            b2.a4_2(holder, 2)
        }

        // Calls made in order hand each entry the slice that ends at it. With entries [A, B, C]
        // and index 0, B gets [A, B] and the index becomes 2, then C gets [C]. An entry not in the
        // list gets an empty back stack and leaves the index unchanged.
        2 -> {
            val restored = extra as Ref.BooleanRef
            val entries = state as ArrayList<d7.i_2>
            val restoredIndex = target as Ref.IntRef
            val navigator = scope as g7.f
            val bundle = owner as Bundle?
            val entry = input as d7.i_2

            restored.element = true
            val indexOf = entries.indexOf(entry)
            val backStack: List<d7.i_2>
            if (indexOf != -1) {
                val start = restoredIndex.element
                val next = indexOf + 1
                backStack = entries.subList(start, next)
                restoredIndex.element = next
            } else {
                backStack = emptyList()
            }
            navigator.a(entry.b, bundle, entry, backStack)
            Unit
        }

        3 -> {
            val cursorState = state as w1.g_2
            val mapping = target as l4.q_2
            val value = scope as l4.w_2
            val layoutState = owner as n1.q0_2
            val brush = extra as b3.v0_2
            val drawScope = input as u3.g0_2

            drawScope.b()
            val canvasScope = drawScope.a
            val alpha = cursorState.c.h()
            // A zero alpha draws nothing, but the draw scope's b() call above still runs.
            if (alpha != 0.0f) {
                val transformedOffset = mapping.b((value.b shr 32).toInt())
                val layoutResult = layoutState.d()
                val cursorRect = if (layoutResult != null) {
                    layoutResult.a.c(transformedOffset)
                } else {
                    // Without a layout result the cursor falls back to a zero rectangle at the
                    // origin.
                    a3.c_2(0.0f, 0.0f, 0.0f, 0.0f)
                }
                // Rounds the width down, then the next check raises it to at least 1 so a thin
                // line still shows.
                var strokeWidth = floor(drawScope.X(n1.z0_2.a))
                if (strokeWidth < 1.0f) {
                    strokeWidth = 1.0f
                }

                // Keep the whole stroke inside the canvas width
                val halfWidth = strokeWidth / 2
                var x = cursorRect.a + halfWidth
                // The high 32 bits of the packed canvas size hold the width as float bits. If the
                // canvas is narrower than the stroke, the second check wins and x becomes
                // halfWidth.
                val maxX = Float.fromBits((canvasScope.c() shr 32).toInt()) - halfWidth
                if (x > maxX) {
                    x = maxX
                }
                if (x < halfWidth) {
                    x = halfWidth
                }

                // Odd widths sit on pixel centres, even widths on pixel edges
                val cursorX = if (strokeWidth.toInt() % 2 == 1) floor(x) + 0.5f else Math.rint(x.toDouble()).toFloat()

                // Each point packs x in the high 32 bits and y in the low 32 bits
                val start = (cursorX.toRawBits().toLong() shl 32) or (cursorRect.b.toRawBits().toLong() and 0xffffffffL)
                // Start uses the rectangle's b edge and end its d edge at the same x, so the line
                // is vertical.
                val end = (cursorX.toRawBits().toLong() shl 32) or (cursorRect.d.toRawBits().toLong() and 0xffffffffL)

                val canvas = canvasScope.a.c
                var paint = canvasScope.d
                // The paint is created once and cached on canvasScope, so later frames reuse it.
                if (paint == null) {
                    paint = b3.e0_2.g()
                    paint.m(1)
                    canvasScope.d = paint
                }
                val frameworkPaint = paint.b as Paint
                brush.a(alpha, canvasScope.c(), paint)

                // Each setting is written only when it differs from the current one, which avoids
                // redundant setter calls on the reused paint.
                if (paint.d as b3.m_2? != null) paint.g(null)
                if (paint.a != 3) paint.e(3)
                if (frameworkPaint.strokeWidth != strokeWidth) paint.l(strokeWidth)
                if (frameworkPaint.strokeMiter != 4.0f) frameworkPaint.strokeMiter = 4.0f
                if (paint.b() != 0) paint.j(0)
                if (paint.c() != 0) paint.k(0)
                if (!frameworkPaint.isFilterBitmap) paint.h(1)

                canvas.j(start, end, paint)
            }
            Unit
        }

        else -> {
            val value = state as l4.w_2
            val binding = target as w1.b_2
            val imeOptions = scope as l4.j_2
            val actionHandler = owner as ImeActionHandler
            val callback = extra as Function1<*, *>
            val node = input as w1.r_2

            val source = binding.a
            node.h = value
            node.i = imeOptions
            node.c = actionHandler
            node.d = callback
            // Fields e, f and g are taken from binding.a and become null when it is absent.
            node.e = source?.p
            node.f = source?.q
            node.g = if (source != null) u3.j_2.h(source, v3.i1_2.s) as v3.m2_2? else null
            Unit
        }
    }
}
