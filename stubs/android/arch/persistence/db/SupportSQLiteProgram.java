// Stand-in for the support SQLite library (android.arch.persistence.db), written for this project:
// the argument binding side of a compiled statement or query (the app binds only whole numbers).
package android.arch.persistence.db;

public interface SupportSQLiteProgram {
    void bindLong(int index, long value);
}
