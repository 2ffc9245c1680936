/*
 * Room database implementation for the single table recognized_texts, with one DAO created lazily.
 * Room calls the create methods while it builds the database: auto migrations, invalidation
 * tracking, the open delegate, and the required spec and converter classes.
 */
package dordeza.smart.text.recognition.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegateMarker
import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.SQLiteConnection
import app.recognition.db.SchemaMigration
import app.recognition.db.RecognizedTextDao
import app.recognition.db.SmartTextRecognizerOpenCallback
import kotlin.reflect.KClass

class SmartTextRecognizerDB_Impl : SmartTextRecognizerDB() {
    /**
     * Lazy, so one RecognizedTextDao is created on the first getRecognizedTextDao call and reused for
     * this database.
     */
    private val _recognizedTextDao by lazy {
        RecognizedTextDao(this)
    }

    override fun createAutoMigrations(autoMigrationSpecsMap: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<SchemaMigration> {
        // The steps are consecutive, so a database at any version from 2 to 5 is brought up to 6.
        // The spec map passed in is not read.
        return mutableListOf(
            SchemaMigration(2, 3, 2),
            SchemaMigration(3, 4, 3),
            SchemaMigration(4, 5, 4),
            SchemaMigration(5, 6, 5),
        )
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps stay empty because there are no shadow tables or views, so only
        // recognized_texts is observed.
        val _shadowTablesMap = LinkedHashMap<String, String>()
        val _viewTables = LinkedHashMap<String, Set<String>>()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "recognized_texts")
    }

    override fun createOpenDelegate(): RoomOpenDelegateMarker =
        SmartTextRecognizerOpenCallback(this)

    /**
     * Empty, so no AutoMigrationSpec class is required when the database is built.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet = mutableSetOf<KClass<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        _typeConvertersMap[RecognizedTextDao::class] = emptyList()
        return _typeConvertersMap
    }

    /**
     * Clears only recognized_texts, the one table this database knows.
     */
    override fun clearAllTables() {
        performClear(true, "recognized_texts")
    }

    /** For the open delegate, which is not a subclass. */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

    public override fun getRecognizedTextDao(): RecognizedTextDao = _recognizedTextDao
}
