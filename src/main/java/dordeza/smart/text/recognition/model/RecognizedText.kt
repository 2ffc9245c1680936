/*
 * Room entity for a row of recognized_texts: the text, its image URI string, an optional path and
 * a timestamp.
 */
package dordeza.smart.text.recognition.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity("recognized_texts")
data class RecognizedText(

    @PrimaryKey(autoGenerate = true)
    val id: Long,

    val text: String,

    val imageUriInString: String,

    val imageAbsolutePath: String? = null,

    val timeInMillis: Long
)
