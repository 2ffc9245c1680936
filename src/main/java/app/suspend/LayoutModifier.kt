/*
 * Modifier element that creates a LayoutNode and later rewrites the same three fields on it, with
 * orientation always Vertical. Equality compares state with equals but the anchor lambda by
 * identity, so a new lambda instance counts as a change.
 */
package app.suspend

import app.dispatch.i2_2

internal class LayoutModifier<T>(
    @JvmField val state: q_2<T>,
    @JvmField val calculateAnchors: (t4.l_2, t4.a_2) -> Pair<t0_2<T>, T>
) : u3.v0_2<LayoutNode<T>>() {

    override fun a(): LayoutNode<T> {
        val node = LayoutNode<T>()
        node.state = state
        node.calculateAnchors = calculateAnchors
        node.orientation = i2_2.Vertical
        return node
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is LayoutModifier<*>) {
            if (state == other.state && calculateAnchors === other.calculateAnchors) {
                return true
            }
        }
        return false
    }

    override fun h(node: LayoutNode<T>) {
        node.state = state
        node.calculateAnchors = calculateAnchors
        node.orientation = i2_2.Vertical
    }

    /**
     * Gives ((state * 31) + lambda) * 31 + Vertical, so two equal elements hash alike.
     */
    override fun hashCode(): Int {
        val stateHash = state.hashCode() * 31
        val anchorsHash = (calculateAnchors.hashCode() + stateHash) * 31
        return i2_2.Vertical.hashCode() + anchorsHash
    }
}
