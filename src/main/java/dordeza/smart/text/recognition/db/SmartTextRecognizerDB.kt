/*
 * Room database with RecognizedText as its only entity, at schema version 7; all queries go
 * through the DAO that Room generates for getRecognizedTextDao.
 */
package dordeza.smart.text.recognition.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.recognition.db.RecognizedTextDao
import dordeza.smart.text.recognition.model.RecognizedText

/** The history database, file "str-db"; Room finds SmartTextRecognizerDB_Impl beside it. */
@Database(entities = [RecognizedText::class], version = 7)
abstract class SmartTextRecognizerDB : RoomDatabase() {
    abstract fun getRecognizedTextDao(): RecognizedTextDao
}
