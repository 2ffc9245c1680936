package app.render

import app.flows.EventSource
import app.stores.EventStore

// Forwards everything the source emits to the store.
suspend fun collectJob(kind: Int, flow: EventSource, store: EventStore) {
    // A kind of 0 is passed to the collector as 0, and any other kind as 1.
    flow.events.collect(StoreCollector(store, if (kind == 0) 0 else 1))
}
