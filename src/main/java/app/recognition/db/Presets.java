package app.recognition.db;

public abstract class Presets {
  /**
   * Fixed instances shared by every caller and created once at class load.
   */
  public static final SchemaMigration first = new SchemaMigration(1, 2, 0);
  public static final SchemaMigration second = new SchemaMigration(6, 7, 1);
}
