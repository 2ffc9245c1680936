/*
 * Key strings shared so that every read and write of these flags uses the same names.
 */
package dordeza.smart.text.recognition

/** The flags that the application keeps in AppPreferences about the subscription and the ads. */
const val IS_SUBSCRIBED = "is_subscribed"
const val SHOW_ADS = "show_ads"
