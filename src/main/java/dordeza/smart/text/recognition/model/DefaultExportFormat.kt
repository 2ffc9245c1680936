/*
 * Each constant pairs with its lowercase stored string, for example PDF with pdf.
 */
package dordeza.smart.text.recognition.model

/** The export format that the export buttons use without asking; value is what is stored. */
enum class DefaultExportFormat(val value: String) {
    NONE("none"),
    PDF("pdf"),
    TXT("txt"),
}
