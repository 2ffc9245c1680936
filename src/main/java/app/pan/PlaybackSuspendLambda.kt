/*
 * Performs one playback step. An n of 0 scrolls the host's text segment, and any other n performs
 * feature 17 and then calls play.
 */
package app.pan

import app.dispatch.SuspendDispatchLambda
import u3.Locator
import j3.Feature
import v3.PanServices
import y0.TriggerStorage

internal suspend fun playback(owner: PanHost, n: Int) {
    if (n == 0) owner.textSegment.scrollState.scroll(TriggerStorage.Default, SuspendDispatchLambda(2, null, 6))
    else {
        (Locator.currentValueOf(owner, PanServices.key) as Feature).perform(17)
        owner.textSegment.play()
    }
}
