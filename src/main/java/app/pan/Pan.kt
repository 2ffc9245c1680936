/*
 * Pairs a pan direction with a Dp distance as a PanSpec.
 */
package app.pan

import t4.Dp

data class Pan(val direction: PanDirection, val panOffset: Dp) : PanSpec
