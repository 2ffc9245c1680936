/*
 * Preferences wrapper over one private file. init must run before any property is used, or reading
 * the lateinit prefs throws UninitializedPropertyAccessException. Setters go through edit, which
 * applies changes asynchronously by default.
 */
package dordeza.smart.text.recognition.sharedpref

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/** The older screens' settings, in the shared preferences file "app_pref"; init opens it. */
object AppPref {

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        // applicationContext keeps this object from holding on to an Activity; calling init again
        // reopens the same file.
        prefs = context.applicationContext.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
    }

    var isUserPremium: Boolean
        get() = prefs.getBoolean("is_user_premium", false)
        set(value) = prefs.edit { putBoolean("is_user_premium", value) }

    /** Three until one is used, as in the app's own preferences. */
    val freeConversionsLeft: Int
        get() = prefs.getInt("free_conversions_left", 3)

    var lightThemePref: Boolean
        get() = prefs.getBoolean("light_theme", true)
        set(value) = prefs.edit { putBoolean("light_theme", value) }
}
