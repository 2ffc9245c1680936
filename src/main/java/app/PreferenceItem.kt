/*
 * Exposes one value of a Preferences stream as a typed Flow; every collect starts a fresh upstream
 * collection with its own mapper around the downstream collector.
 */
package app

import androidx.datastore.preferences.core.Preferences
import app.collect.PrefsFlowMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** One stored preference as a Flow with its default: PrefsFlowMapper kind index + 1 reads it. */
class PreferenceItem<T>(val flow: Flow<Preferences>, val index: Int) : Flow<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        // The cast cannot be checked because T is erased, so a value of the wrong type throws
        // ClassCastException only where the collector uses it.
        flow.collect(PrefsFlowMapper(collector as FlowCollector<Any?>, index + 1))
    }
}
