/*
 * Exercises the recognized-text history through the app's own Room database: insert, newest-first
 * paging, update and delete. It also opens a version-6 file built by hand, which must come up as
 * version 7 with its row kept and AugmentedSkuDetails gone. page reads the first page of up to 11
 * rows straight from the DAO's PagingSource.
 */
package dordeza.smart.text.recognition.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import app.inject.AppComponent
import app.inject.BaseApplication
import dordeza.smart.text.recognition.model.RecognizedText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The app's own: file "str-db" with the hand-written migrations, from its component. */
    private fun open(): SmartTextRecognizerDB =
        ((context as BaseApplication).getGeneratedComponent() as AppComponent).databaseProvider.get() as SmartTextRecognizerDB

    private fun page(dao: app.recognition.db.RecognizedTextDao): List<RecognizedText> = runBlocking {
        // A Refresh with a null key starts at the first row. The cast fails the test if the source
        // returns an error instead of a page.
        val result = dao.getRecognizedTextsPagingSource().load(PagingSource.LoadParams.Refresh(null, 11, false))
        (result as PagingSource.LoadResult.Page).data
    }

    @Test
    fun insertPageUpdateAndDelete() = runBlocking {
        val dao = open().getRecognizedTextDao()
        // An id of 0 lets the database assign one; each insert returns the new id, which the
        // lookups below use.
        val older = dao.insertRecognizedText(RecognizedText(0, "first", "content://a", null, 1000))
        val newer = dao.insertRecognizedText(RecognizedText(0, "second", "content://b", "/tmp/b.jpg", 2000))
        // The row with the larger time, 2000, comes first, so the page is ordered newest first.
        assertEquals(listOf("second", "first"), page(dao).map { it.text })
        assertEquals("/tmp/b.jpg", dao.getRecognizedTextById(newer)!!.imageAbsolutePath)

        dao.updateRecognizedText(older, "first, edited")
        assertEquals("first, edited", dao.getRecognizedTextById(older)!!.text)

        dao.deleteRecognizedTexts(listOf(dao.getRecognizedTextById(newer)!!))
        assertEquals(listOf(older), page(dao).map { it.id })
        assertNull(dao.getRecognizedTextById(newer))
    }

    @Test
    fun versionSixFileOpensAsSevenWithItsRows() = runBlocking {
        // The old file sits at the app's database path before open is called, so the app migrates
        // it instead of creating a new one.
        val file = context.getDatabasePath("str-db")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE `recognized_texts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT NOT NULL, `imageUriInString` TEXT NOT NULL, `timeInMillis` INTEGER NOT NULL)")
            old.execSQL("ALTER TABLE `recognized_texts` ADD COLUMN `imageAbsolutePath` TEXT DEFAULT NULL")
            old.execSQL("CREATE TABLE `AugmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, PRIMARY KEY(`sku`))")
            old.insert("recognized_texts", null, ContentValues().apply {
                put("text", "kept"); put("imageUriInString", "content://old"); put("timeInMillis", 5L)
            })
            // User version 6 is what makes Room run the 6-to-7 migration on the next open.
            old.version = 6
        }
        val dao = open().getRecognizedTextDao()
        assertEquals(listOf("kept"), page(dao).map { it.text })
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use {
            assertEquals(7, it.version)
            it.rawQuery("SELECT name FROM sqlite_master WHERE name = 'AugmentedSkuDetails'", null).use { c -> assertEquals(0, c.count) }
        }
    }
}
