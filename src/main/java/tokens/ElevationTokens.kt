/*
 * Float dp values only; callers apply them.
 */
package tokens

/** Material 3 elevation levels in dp used by the details card: level 3 when hovered, level 0 when disabled. */
object ElevationTokens {
    const val hoverElevation = 6f
    const val disabledElevation = 0f
}
