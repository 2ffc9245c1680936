/*
 * Runs the history table's reads and writes on Room connections by hand. Each method prepares and
 * binds its own statement inside performSuspending, with writes in a transaction and reads without
 * one, and rows turns a query's result into entities. The paging source reruns the same
 * newest-first query one page at a time.
 */
package app.recognition.db

import androidx.paging.PagingSource
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import dordeza.smart.text.recognition.model.RecognizedText

/** The history DAO: the queries on `recognized_texts` that the screens use. */
class RecognizedTextDao(val database: RoomDatabase) {
  val insertAdapter = object : EntityInsertAdapter<RecognizedText>() {
    // nullif turns an id of 0 into NULL, so SQLite assigns a new rowid. A nonzero id is inserted
    // as given, and the insert aborts if that id already exists.
    override fun createQuery() =
      "INSERT OR ABORT INTO `recognized_texts` (`id`,`text`,`imageUriInString`,`imageAbsolutePath`,`timeInMillis`) VALUES (nullif(?, 0),?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: RecognizedText) {
      statement.bindLong(1, entity.id)
      statement.bindText(2, entity.text)
      statement.bindText(3, entity.imageUriInString)
      val imageAbsolutePath = entity.imageAbsolutePath
      // Only the absolute path may be null, and then it is bound as SQL NULL.
      if (imageAbsolutePath == null) statement.bindNull(4) else statement.bindText(4, imageAbsolutePath)
      statement.bindLong(5, entity.timeInMillis)
    }
  }

  /** Inserts the text and returns its new id. */
  suspend fun insertRecognizedText(recognizedText: RecognizedText): Long =
    performSuspending(database, false, true) { insertAdapter.insertAndReturnId(it, recognizedText) }

  suspend fun deleteRecognizedTexts(recognizedTexts: List<RecognizedText>) {
    val ids = recognizedTexts.map { it.id }
    // One placeholder per id, bound from index 1, so three texts give IN (?,?,?).
    val sql = "DELETE FROM recognized_texts WHERE id IN (" + ids.joinToString(",") { "?" } + ")"
    performSuspending(database, false, true) { connection ->
      connection.prepare(sql).use { statement ->
        ids.forEachIndexed { index, id -> statement.bindLong(index + 1, id) }
        // A single step runs the whole statement, and no rows come back.
        statement.step()
      }
    }
  }

  /**
   * An id with no row updates nothing and raises no error.
   */
  suspend fun updateRecognizedText(id: Long, text: String) {
    performSuspending(database, false, true) { connection ->
      connection.prepare("UPDATE recognized_texts SET text = ? WHERE id = ?").use { statement ->
        statement.bindText(1, text)
        statement.bindLong(2, id)
        statement.step()
      }
    }
  }

  suspend fun getRecognizedTextById(id: Long): RecognizedText? {
    val query = RoomRawQuery("SELECT * FROM recognized_texts WHERE id = ?") { it.bindLong(1, id) }
    // Null when no row has the id.
    return performSuspending(database, true, false) { connection -> rows(query, connection).firstOrNull() }
  }

  /** Every text, newest first, at once. */
  suspend fun getRecognizedTexts(): List<RecognizedText> {
    // Ordering by timeInMillis puts the newest first; texts with equal times come in no set order.
    val query = RoomRawQuery("SELECT * FROM recognized_texts ORDER BY timeInMillis DESC")
    return performSuspending(database, true, false) { connection -> rows(query, connection) }
  }

  /** Every text, newest first, a page at a time. */
  fun getRecognizedTextsPagingSource(): PagingSource<Int, RecognizedText> =
    object : LimitOffsetPagingSource<RecognizedText>(
      RoomRawQuery("SELECT * FROM recognized_texts ORDER BY timeInMillis DESC"), database, "recognized_texts"
    ) {
      // Receives the query with the page's LIMIT and OFFSET added. The source invalidates itself
      // when recognized_texts changes.
      override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int): List<RecognizedText> =
        performSuspending(database, true, false) { connection -> rows(limitOffsetQuery, connection) }
    }

  @Suppress("UNCHECKED_CAST")
  private fun rows(query: RoomRawQuery, connection: SQLiteConnection): List<RecognizedText> =
    RecognizedTextLoader(query, 0).invoke(connection) as List<RecognizedText>
}
