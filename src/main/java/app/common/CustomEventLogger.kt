/*
 * Adapts a HomeEvent handler into a plain String callback, wrapping each name in a CustomEvent
 * before passing it on.
 */
package app.common

import app.home.ui.CustomEvent
import app.home.ui.HomeEvent

/**
 * The analytics logger that the home screen's parts get: each event name goes to [callback] (the
 * view model's event handler) as a CustomEvent. [kind] only tells apart the places that make one;
 * every kind logs the same way.
 */
class CustomEventLogger(private val callback: Function1<*, Unit>, private val kind: Int) : (String) -> Unit {
    /**
     * The cast cannot be checked at runtime, so a callback that does not take HomeEvent throws
     * ClassCastException only when this is invoked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(eventName: String) = (callback as (HomeEvent) -> Unit)(CustomEvent(eventName))
}
