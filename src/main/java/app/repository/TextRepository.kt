/*
 * Reading dao before it is assigned throws UninitializedPropertyAccessException, since it is
 * lateinit.
 */
package app.repository

import app.recognition.db.RecognizedTextDao

/** The history texts that the edit details screen writes; ModuleProvider sets [dao] before use. */
class TextRepository {
    lateinit var dao: RecognizedTextDao
}
