/*
 * Runs one click or update step picked by an integer kind. Kinds 0 and 1 serve the export button
 * of the details and result bars: the format string either flips a shared MutableState flag or
 * hands the recognized text to a PDF or TXT callback, and each path then sends an analytics event.
 * Any other kind copies new inputs into a SavedValueHolder and re-registers it when its registry
 * or key changed.
 */
package app.export

import dordeza.smart.text.recognition.model.DefaultExportFormat
import dordeza.smart.text.recognition.ui.newtextrecognition.result.model.TextRecognitionResult
import app.home.ui.HomeState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import saving.SavedValueHolder

/**
 * Fields change meaning by kind: for kinds 0 and 1 they hold the callbacks, the flag state and the
 * HomeState or TextRecognitionResult; for kind 2, format is the key, onEvent the holder, onPdf the
 * saver, onTxt the registry, state the inputs and target the value.
 */
class ExportAction private constructor(
    val kind: Int,
    val format: String?,
    val onEvent: Any?,
    val onPdf: Any?,
    val onTxt: Any?,
    val state: Any?,
    val target: Any?
) : Function0<Unit> {

    /**
     * Reorders the arguments, so ExportAction(0, menuExpanded, state, format, onSelect, onExport,
     * onCopy) makes onSelect the event sink, onExport the PDF exporter and onCopy the TXT
     * exporter.
     */
    constructor(
        kind: Int,
        state: MutableState<Any?>,
        target: Any?,
        format: String?,
        onEvent: ((Any?) -> Unit)?,
        onPdf: ((Any?) -> Unit)?,
        onTxt: ((Any?) -> Unit)?
    ) : this(kind, format, onEvent, onPdf, onTxt, state, target)

    // Updates a remembered saved value and registers it again when its registry or key changed
    constructor(
        holder: SavedValueHolder,
        saver: Saver<Any?, Any>?,
        registry: SaveableStateRegistry?,
        key: String?,
        value: Any?,
        inputs: Array<Any?>?
    ) : this(2, key, holder, saver, registry, inputs, value)

    override fun invoke() {
        when (kind) {
            0 -> {
                val event = onEvent as ((Any?) -> Unit)?
                val exportPdf = onPdf as ((Any?) -> Unit)?
                val details = target as HomeState?
                val exportTxt = onTxt as ((Any?) -> Unit)?
                val mutableState = state as MutableState<Any?>?
                val none = DefaultExportFormat.NONE.value
                if (format == none) {
                    // The state must hold a Boolean or the cast throws; while the format is none,
                    // each click toggles it.
                    mutableState!!.value = !(mutableState.value as Boolean)
                    // Details events are wrapped in DetailsAnalyticsEvent, while the result kind
                    // sends bare strings.
                    event!!.invoke(DetailsAnalyticsEvent("export_btn_click_details"))
                } else if (format == DefaultExportFormat.PDF.value) {
                    // Needs lastClickedRecognizedText to be non-null at click time, otherwise the
                    // !! throws before the event is sent; a format matching none of the three
                    // values does nothing.
                    exportPdf!!.invoke(details!!.lastClickedRecognizedText!!.text)
                    event!!.invoke(DetailsAnalyticsEvent("export_pdf_details"))
                } else if (format == DefaultExportFormat.TXT.value) {
                    exportTxt!!.invoke(details!!.lastClickedRecognizedText!!.text)
                    event!!.invoke(DetailsAnalyticsEvent("export_txt_details"))
                }
            }
            1 -> {
                val event = onEvent as ((Any?) -> Unit)?
                val exportPdf = onPdf as ((Any?) -> Unit)?
                val result = target as TextRecognitionResult?
                val exportTxt = onTxt as ((Any?) -> Unit)?
                val mutableState = state as MutableState<Any?>?
                val none = DefaultExportFormat.NONE.value
                if (format == none) {
                    mutableState!!.value = !(mutableState.value as Boolean)
                    event!!.invoke("export_btn_click_result")
                } else if (format == DefaultExportFormat.PDF.value) {
                    exportPdf!!.invoke(result!!.extractedText)
                    event!!.invoke("export_pdf_result")
                } else if (format == DefaultExportFormat.TXT.value) {
                    exportTxt!!.invoke(result!!.extractedText)
                    event!!.invoke("export_txt_result")
                }
            }
            else -> {
                val holder = onEvent as SavedValueHolder
                val saver = onPdf as Saver<Any?, Any>?
                val registry = onTxt as SaveableStateRegistry?
                val inputs = state as Array<Any?>?
                var changed = false
                // The registry is compared by identity and the key by equality; value, saver and
                // inputs are overwritten every time without forcing re-registration.
                if (holder.registry !== registry) {
                    holder.registry = registry
                    changed = true
                }
                if (holder.key != format) {
                    holder.key = format
                    changed = true
                }
                holder.saver = saver
                holder.value = target
                holder.inputs = inputs
                val entry = holder.entry
                // Only a holder that is already registered gets re-registered: a key going from
                // "a" to "b" with an entry present unregisters that entry, clears it and registers
                // under "b"; with no entry nothing is registered here.
                if (entry != null && changed) {
                    entry.unregister()
                    holder.entry = null
                    holder.register()
                }
            }
        }
    }
}
