/*
 * Lists each non-empty language code once, in the order the device reports locales. Each is named
 * in its own language and stamped with the current time; for example, de becomes Deutsch.
 */
package dordeza.smart.text.recognition

import android.content.Context
import dordeza.smart.text.recognition.model.RecentlySelectedLanguage
import java.util.Locale

/** Start-up work of the application: the languages that the device offers, by name. */
class Task(val context: Context) {
    fun fetchLanguages(): List<RecentlySelectedLanguage> =
        Locale.getAvailableLocales().map { it.language }.filter { it.isNotEmpty() }.distinct()
            .map { RecentlySelectedLanguage(it, Locale(it).getDisplayLanguage(Locale(it)), System.currentTimeMillis()) }
}
