package dordeza.smart.text.recognition.db

import androidx.recyclerview.widget.z
import app.recognition.db.SchemaMigration
import app.recognition.db.SessionState
import app.recognition.db.SmartTextRecognizerOpenCallback
import kotlin.reflect.KClass
import u7.h_2

internal class SmartTextRecognizerDB_Impl : SmartTextRecognizerDB() {
    /**
     * Lazy, so one SessionState is created on the first getRecognizedTextDao call and reused for
     * this database.
     */
    private val _recognizedTextDao by lazy {
        SessionState(this)
    }

    override fun d(autoMigrationSpecsMap: LinkedHashMap<KClass<*>, Any>): List<SchemaMigration> {
        // The pairs run 2-3 through 5-6 with no gap; a new entry continues the chain.
        return mutableListOf(
            SchemaMigration(2, 3, 2),
            SchemaMigration(3, 4, 3),
            SchemaMigration(4, 5, 4),
            SchemaMigration(5, 6, 5),
        )
    }

    override fun e(): h_2 {
        val _shadowTablesMap = LinkedHashMap<String, String>()
        val _viewTables = LinkedHashMap<String, Set<String>>()
        // The table name must match the @Entity name on RecognizedText.
        return h_2(this, _shadowTablesMap, _viewTables, "recognized_texts")
    }

    override fun f(): z =
        SmartTextRecognizerOpenCallback(this)

    override fun l(): Set<KClass<*>> {
        val _autoMigrationSpecsSet = mutableSetOf<KClass<*>>()
        return _autoMigrationSpecsSet
    }

    override fun m(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        _typeConvertersMap[SessionState::class] = emptyList()
        return _typeConvertersMap
    }

    public override fun getRecognizedTextDao(): SessionState = _recognizedTextDao
}
