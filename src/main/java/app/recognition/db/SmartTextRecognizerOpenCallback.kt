/*
 * Tells Room how to create, drop, open and check the database that holds the recognized_texts
 * table. createAllTables builds the table in its latest form and records the identity hash in
 * room_master_table. onOpen starts invalidation tracking. onValidateSchema compares the table
 * found on disk with the expected columns, so Room can reject a mismatched schema.
 */
package app.recognition.db

import dordeza.smart.text.recognition.db.SmartTextRecognizerDB_Impl
import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class SmartTextRecognizerOpenCallback(
    val database: SmartTextRecognizerDB_Impl
) : RoomOpenDelegate(
    7,
    "10fb18566be09b208b7bb40c1d149707",
    "797e0b7a1f0b7dd5400b5d2412146243"
) {
    override fun createAllTables(connection: SQLiteConnection) {
        // This is the full current shape, including the nullable imageAbsolutePath column that
        // older databases only receive through a migration.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `recognized_texts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT NOT NULL, `imageUriInString` TEXT NOT NULL, `imageAbsolutePath` TEXT, `timeInMillis` INTEGER NOT NULL)"
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
        )
        // The stored hash equals the first hash passed to the constructor, and OR REPLACE keeps a
        // single row at id 42.
        connection.execSQL(
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '10fb18566be09b208b7bb40c1d149707')"
        )
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        // Only recognized_texts is dropped; room_master_table is left in place.
        connection.execSQL("DROP TABLE IF EXISTS `recognized_texts`")
    }

    override fun onCreate(connection: SQLiteConnection) {
    }

    override fun onOpen(connection: SQLiteConnection) {
        this.database.initInvalidationTracker(connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
        // FTS sync triggers are removed before any migration statement runs.
        dropFtsSyncTriggers(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val columns: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Each Column gives the name, the SQL type, whether NOT NULL is required and the
        // primary-key position; id alone has position 1, and the others have 0.
        columns.put(
            "id",
            TableInfo.Column("id", "INTEGER", true, 1, null, 1)
        )
        columns.put(
            "text",
            TableInfo.Column("text", "TEXT", true, 0, null, 1)
        )
        columns.put(
            "imageUriInString",
            TableInfo.Column("imageUriInString", "TEXT", true, 0, null, 1)
        )
        columns.put(
            "imageAbsolutePath",
            TableInfo.Column("imageAbsolutePath", "TEXT", false, 0, null, 1)
        )
        columns.put(
            "timeInMillis",
            TableInfo.Column("timeInMillis", "INTEGER", true, 0, null, 1)
        )
        // Empty sets mean the expected table has no foreign keys and no indices.
        val foreignKeys: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val indices: MutableSet<TableInfo.Index> = LinkedHashSet()
        val expected = TableInfo("recognized_texts", columns, foreignKeys, indices)
        val existing = TableInfo.read(connection, "recognized_texts")
        // On a mismatch, the message embeds both the expected and the found table descriptions, so
        // the differing column can be spotted.
        if (expected != existing) {
            return RoomOpenDelegate.ValidationResult(
                false,
                "recognized_texts(dordeza.smart.text.recognition.model.RecognizedText).\n Expected:\n" + expected + "\n Found:\n" + existing
            )
        }
        return RoomOpenDelegate.ValidationResult(true, null)
    }
}
