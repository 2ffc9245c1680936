/*
 * Holds the database's schema migrations as constants, one for each pair of versions it upgrades
 * between.
 */
package app.recognition.db;

public abstract class Migrations {
  /**
   * Fixed instances shared by every caller and created once at class load.
   */
  public static final SchemaMigration MIGRATION_1_2 = new SchemaMigration(1, 2, 0);
  public static final SchemaMigration MIGRATION_6_7 = new SchemaMigration(6, 7, 1);
}
