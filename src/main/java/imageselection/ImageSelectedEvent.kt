/*
 * Event carrying the Uri of the picked image, which the view model opens and decodes.
 */
package imageselection

import android.net.Uri

class ImageSelectedEvent(val imageUri: Uri) : ImageSelectionEvent()
