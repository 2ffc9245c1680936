package app.dispatch2

/** The name that Kotlin code in compiled form gives the Compose composer. */
typealias Composer = androidx.compose.runtime.Composer
