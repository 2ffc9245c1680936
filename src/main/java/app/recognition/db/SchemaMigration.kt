/*
 * Defines one Room migration step between two schema versions, and the variant number chooses
 * which fixed set of SQL statements runs. Variants 2 to 5 are handled in the SQLiteConnection
 * overload, and variants 0, 1 and 6 to 12 in the SupportSQLiteDatabase overload. Any other variant
 * in either overload goes to the base Migration implementation. Most steps only create tables or
 * add columns, while variants 0 and 6 move data between tables and depend on the order of their
 * statements.
 */
package app.recognition.db

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.execSQL

// variant selects which migration's statements are run
class SchemaMigration(
    startVersion: Int,
    endVersion: Int,
    val variant: Int
) : Migration(startVersion, endVersion) {

    override fun migrate(connection: SQLiteConnection) {
        when (variant) {
            2 -> {
                // IF NOT EXISTS lets each of these four creations succeed even when the table is
                // already present.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `AugmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))"
                )
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `purchase_table` (`data` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
                )
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `str_monthly_subscription` (`entitled` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))"
                )
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `str_annual_subscription` (`entitled` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))"
                )
            }

            3 -> connection.execSQL(
                "CREATE TABLE IF NOT EXISTS `recently_selected_languages` (`languageCode` TEXT NOT NULL, `languageName` TEXT NOT NULL, `timeInMillis` INTEGER NOT NULL, PRIMARY KEY(`languageCode`))"
            )

            // Runs no statements, so this step passes between its two versions without altering
            // any table.
            4 -> return

            // Rows already in recognized_texts get NULL in the new column, which is why readers
            // null-check imageAbsolutePath and schema validation marks it as not required.
            5 -> connection.execSQL(
                "ALTER TABLE `recognized_texts` ADD COLUMN `imageAbsolutePath` TEXT DEFAULT NULL"
            )

            else -> super.migrate(connection)
        }
    }

    override fun migrate(database: SupportSQLiteDatabase) {
        when (variant) {
            0 -> {
                // Rebuilds recognized_texts so the old imagePath values land in imageUriInString.
                // The copy must run before the drop or the rows are lost, and the rename must
                // follow the drop because two tables cannot share one name.
                database.execSQL("CREATE TABLE `recognized_texts_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT NOT NULL, `imageUriInString` TEXT NOT NULL, `timeInMillis` INTEGER NOT NULL)")
                database.execSQL("INSERT INTO `recognized_texts_new` (`id`, `text`, `imageUriInString`, `timeInMillis`) SELECT `id`, `text`, `imagePath`, `timeInMillis` FROM `recognized_texts`")
                database.execSQL("DROP TABLE `recognized_texts`")
                database.execSQL("ALTER TABLE `recognized_texts_new` RENAME TO `recognized_texts`")
            }

            1 -> {
                // Each drop uses IF EXISTS, so the step succeeds whichever of these tables exist.
                database.execSQL("DROP TABLE IF EXISTS `AugmentedSkuDetails`")
                database.execSQL("DROP TABLE IF EXISTS `CachedPurchase`")
                database.execSQL("DROP TABLE IF EXISTS `StrMonthlySubscription`")
                database.execSQL("DROP TABLE IF EXISTS `StrAnnualSubscription`")
                database.execSQL("DROP TABLE IF EXISTS `RecentlySelectedLanguage`")
            }

            6 -> {
                database.execSQL("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
                // alarm_id values are copied into SystemIdInfo before alarmInfo is dropped on the
                // next line, so no mapping is lost.
                database.execSQL("INSERT INTO SystemIdInfo(work_spec_id, system_id) SELECT work_spec_id, alarm_id AS system_id FROM alarmInfo")
                database.execSQL("DROP TABLE IF EXISTS alarmInfo")
                // OR IGNORE skips any row that would break a constraint on worktag instead of
                // failing the whole step.
                database.execSQL("INSERT OR IGNORE INTO worktag(tag, work_spec_id) SELECT worker_class_name AS tag, id AS work_spec_id FROM workspec")
            }
            // Only rows with schedule_requested_at equal to -1, a nonzero interval_duration and a
            // state other than 2, 3 or 5 are reset to 0. For example, a row with state 1 and
            // interval 900000 changes, while a row with interval 0 keeps -1.
            7 -> database.execSQL("UPDATE workspec SET schedule_requested_at=0 WHERE state NOT IN (2, 3, 5) AND schedule_requested_at=-1 AND interval_duration<>0")
            8 -> {
                // Both new columns default to -1, so every existing workspec row gets -1 in each
                // of them.
                database.execSQL("ALTER TABLE workspec ADD COLUMN `trigger_content_update_delay` INTEGER NOT NULL DEFAULT -1")
                database.execSQL("ALTER TABLE workspec ADD COLUMN `trigger_max_content_delay` INTEGER NOT NULL DEFAULT -1")
            }
            9 -> database.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            10 -> database.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `workspec` (`period_start_time`)")
            // SQLite requires a non-null default when adding a NOT NULL column, so existing rows
            // receive 0 here and in the next variant.
            11 -> database.execSQL("ALTER TABLE workspec ADD COLUMN `run_in_foreground` INTEGER NOT NULL DEFAULT 0")
            12 -> database.execSQL("ALTER TABLE workspec ADD COLUMN `out_of_quota_policy` INTEGER NOT NULL DEFAULT 0")
            else -> super.migrate(database)
        }
    }
}
