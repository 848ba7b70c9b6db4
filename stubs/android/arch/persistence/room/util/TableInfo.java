// Stand-in for Room 1.x (android.arch.persistence.room.util), written for this project: the columns
// of a table, as an _Impl declares them or as PRAGMA table_info reads them from the file; the
// _Impl's validateMigration compares the two.
package android.arch.persistence.room.util;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TableInfo {
    private final String name;
    private final Map<String, Column> columns;

    /** The _Impl classes declare no foreign keys or indices (their sets are empty) and the files have none. */
    public TableInfo(String name, Map<String, Column> columns, Set<ForeignKey> foreignKeys,
                     Set<Index> indices) {
        this.name = name;
        this.columns = columns;
    }

    /** The columns the file holds for tableName; none when the table is missing. */
    public static TableInfo read(SupportSQLiteDatabase database, String tableName) {
        final Map<String, Column> columns = new HashMap<String, Column>();
        // Each row: cid, name, type, notnull, dflt_value, pk (position in the primary key, or 0).
        final Cursor cursor = database.query("PRAGMA table_info(`" + tableName + "`)");
        try {
            while (cursor.moveToNext()) {
                columns.put(cursor.getString(1), new Column(cursor.getString(1),
                        cursor.getString(2), cursor.getInt(3) != 0, cursor.getInt(5)));
            }
        } finally {
            cursor.close();
        }
        return new TableInfo(tableName, columns, null, null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableInfo && name.equals(((TableInfo) o).name)
                && columns.equals(((TableInfo) o).columns);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name + " " + columns.values();
    }

    public static class Column {
        private final String name;
        /** The declared type as written in the CREATE statement. */
        private final String type;
        private final boolean notNull;
        /** Position in the primary key, counted from 1; 0 when not part of it. */
        private final int primaryKeyPosition;

        public Column(String name, String type, boolean notNull, int primaryKeyPosition) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Column)) {
                return false;
            }
            final Column other = (Column) o;
            return name.equals(other.name) && type.equals(other.type) && notNull == other.notNull
                    && primaryKeyPosition == other.primaryKeyPosition;
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name + " " + type + (notNull ? " not null" : "") + " key " + primaryKeyPosition;
        }
    }

    /** Only named by the _Impl classes' empty sets. */
    public static class ForeignKey {
    }

    /** Only named by the _Impl classes' empty sets. */
    public static class Index {
    }
}
