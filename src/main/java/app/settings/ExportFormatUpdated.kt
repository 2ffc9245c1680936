/*
 * Event carrying the export format picked on the settings screen.
 */
package app.settings

import dordeza.smart.text.recognition.model.DefaultExportFormat

class ExportFormatUpdated(val updatedDefaultExportFormat: DefaultExportFormat) : SettingsEvent()
