/*
 * Starts playback on the host's coroutine scope. An n of 0 always launches the scroll step.
 */
package app.pan

import hn.launch
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class PlayerStartLambda(private val owner: PanHost, private val n: Int) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        if (n == 0) owner.scope().launch { playback(owner, 0) }
        else {
            val state = owner.textSegment.currentState()
            // Other values of n launch playback only from Paused or Stopped, so any other state
            // launches nothing.
            if (state is Paused || state is Stopped)
                owner.scope().launch {
                    playback(owner, 1)
                }
        }
    }
}
