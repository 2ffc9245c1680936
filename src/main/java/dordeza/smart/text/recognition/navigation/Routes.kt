/*
 * Type-safe navigation destinations serialized by kotlinx.serialization. The objects carry no
 * arguments; only SingleImageViewer has one, an image uri held as a string.
 */
package dordeza.smart.text.recognition.navigation

import kotlinx.serialization.Serializable

// The app's navigation routes.

@Serializable
object HomeNestedNavigation

@Serializable
object Home

@Serializable
object Details

@Serializable
object EditDetails

@Serializable
object NewTextRecognition

@Serializable
object ImageSelection

@Serializable
object Result

@Serializable
object EditResult

@Serializable
object Onboarding

@Serializable
object PremiumPlans

@Serializable
object Settings

@Serializable
data class SingleImageViewer(val encodedImageUriString: String)
