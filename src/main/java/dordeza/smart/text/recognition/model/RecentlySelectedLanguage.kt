/*
 * Pairs a selected language's code and name with a time in milliseconds.
 */
package dordeza.smart.text.recognition.model

data class RecentlySelectedLanguage(

    val languageCode: String,

    val languageName: String,

    val timeInMillis: Long
)
