// Stand-in for the support SQLite library (android.arch.persistence.db), written for this project:
// a query text together with the arguments it binds.
package android.arch.persistence.db;

public interface SupportSQLiteQuery {
    String getSql();

    /** Binds this query's arguments to the given program. */
    void bindTo(SupportSQLiteProgram statement);
}
