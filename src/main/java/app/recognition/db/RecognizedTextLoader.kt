/*
 * Turns a Room raw query into results in one of two modes picked by kind. Kind 0 prepares the SQL
 * on a given connection, reads every row into RecognizedText objects and closes the statement. Any
 * other kind runs a statement the caller already prepared and returns a single Int. In both modes
 * the query's binding function runs before the first step, so parameters are set before execution.
 */
package app.recognition.db

import dordeza.smart.text.recognition.model.RecognizedText
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.room.RoomRawQuery

class RecognizedTextLoader(
    val source: RoomRawQuery,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(argument: Any?): Any? {
        when (kind) {
            // Loads every row of `recognized_texts` returned by the query
            0 -> {
                val connection = argument as SQLiteConnection
                // This branch owns the statement it prepares, so the finally block below closes it
                // even when a column lookup or row read throws.
                val statement = connection.prepare(source.sql)
                source.getBindingFunction().invoke(statement)
                try {
                    // Indexes are resolved by name once, before the loop; if the result lacks any
                    // of these five columns, the lookup throws instead of reading the wrong data.
                    val idColumn = getColumnIndexOrThrow(statement, "id")
                    val textColumn = getColumnIndexOrThrow(statement, "text")
                    val imageUriColumn = getColumnIndexOrThrow(statement, "imageUriInString")
                    val imageAbsolutePathColumn = getColumnIndexOrThrow(statement, "imageAbsolutePath")
                    val timeColumn = getColumnIndexOrThrow(statement, "timeInMillis")
                    val texts = ArrayList<RecognizedText>()
                    while (statement.step()) {
                        val id = statement.getLong(idColumn)
                        val text = statement.getText(textColumn)
                        val imageUriInString = statement.getText(imageUriColumn)
                        // Only this column is null-checked because it is the one column the schema
                        // allows to be NULL; a query with no rows returns an empty list.
                        val imageAbsolutePath =
                            if (statement.isNull(imageAbsolutePathColumn)) null else statement.getText(
                                imageAbsolutePathColumn
                            )
                        val timeInMillis = statement.getLong(timeColumn)
                        val recognizedText = RecognizedText(id, text, imageUriInString, imageAbsolutePath, timeInMillis)
                        texts.add(recognizedText)
                    }
                    return texts
                } finally {
                    statement.close()
                }
            }

            // Single-value query: first column of the first row, or 0 when there is no row
            else -> {
                // The caller prepared this statement and it is not closed here, so the caller
                // keeps ownership of it.
                val statement = argument as SQLiteStatement
                source.getBindingFunction().invoke(statement)
                if (statement.step()) {
                    return statement.getInt(0)
                }
                return 0
            }
        }
    }
}
