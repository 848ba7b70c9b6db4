// Stand-in for the support SQLite library (android.arch.persistence.db), written for this project:
// a compiled statement that returns no rows.
package android.arch.persistence.db;

public interface SupportSQLiteStatement extends SupportSQLiteProgram {
    /** Runs an UPDATE or DELETE and returns the number of rows changed. */
    int executeUpdateDelete();

    /** Runs an INSERT and returns the new row id, or -1 on failure. */
    long executeInsert();
}
