// Stand-in for Room 1.x (android.arch.persistence.room.util), written for this project: a table's
// columns, foreign keys and indices, as an _Impl expects them or as read from a file through
// PRAGMA table_info / foreign_key_list / index_list, compared by validateMigration.
package android.arch.persistence.room.util;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.ColumnInfo;
import android.database.Cursor;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class TableInfo {
    public final String name;
    public final Map<String, Column> columns;
    public final Set<ForeignKey> foreignKeys;
    /** Null when the indices could not be read; then they are left out of equals. */
    public final Set<Index> indices;

    public TableInfo(String name, Map<String, Column> columns, Set<ForeignKey> foreignKeys,
                     Set<Index> indices) {
        this.name = name;
        this.columns = Collections.unmodifiableMap(columns);
        this.foreignKeys = Collections.unmodifiableSet(foreignKeys);
        this.indices = indices == null ? null : Collections.unmodifiableSet(indices);
    }

    public TableInfo(String name, Map<String, Column> columns, Set<ForeignKey> foreignKeys) {
        this(name, columns, foreignKeys, Collections.<Index>emptySet());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TableInfo tableInfo = (TableInfo) o;
        if (name != null ? !name.equals(tableInfo.name) : tableInfo.name != null) return false;
        if (columns != null ? !columns.equals(tableInfo.columns) : tableInfo.columns != null) {
            return false;
        }
        if (foreignKeys != null ? !foreignKeys.equals(tableInfo.foreignKeys)
                : tableInfo.foreignKeys != null) {
            return false;
        }
        if (indices == null || tableInfo.indices == null) {
            return true;
        }
        return indices.equals(tableInfo.indices);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (columns != null ? columns.hashCode() : 0);
        result = 31 * result + (foreignKeys != null ? foreignKeys.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + '\'' + ", columns=" + columns
                + ", foreignKeys=" + foreignKeys + ", indices=" + indices + '}';
    }

    /** Reads the layout of tableName from the database; a missing table has no columns. */
    public static TableInfo read(SupportSQLiteDatabase database, String tableName) {
        return new TableInfo(tableName, readColumns(database, tableName),
                readForeignKeys(database, tableName), readIndices(database, tableName));
    }

    private static Map<String, Column> readColumns(SupportSQLiteDatabase database, String tableName) {
        Cursor cursor = database.query("PRAGMA table_info(`" + tableName + "`)");
        Map<String, Column> columns = new HashMap<String, Column>();
        try {
            final int nameIndex = cursor.getColumnIndex("name");
            final int typeIndex = cursor.getColumnIndex("type");
            final int notNullIndex = cursor.getColumnIndex("notnull");
            final int pkIndex = cursor.getColumnIndex("pk");
            while (cursor.moveToNext()) {
                final String name = cursor.getString(nameIndex);
                columns.put(name, new Column(name, cursor.getString(typeIndex),
                        cursor.getInt(notNullIndex) != 0, cursor.getInt(pkIndex)));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    private static Set<ForeignKey> readForeignKeys(SupportSQLiteDatabase database, String tableName) {
        Set<ForeignKey> foreignKeys = new HashSet<ForeignKey>();
        Cursor cursor = database.query("PRAGMA foreign_key_list(`" + tableName + "`)");
        try {
            final int idIndex = cursor.getColumnIndex("id");
            final int seqIndex = cursor.getColumnIndex("seq");
            final int tableIndex = cursor.getColumnIndex("table");
            final int onDeleteIndex = cursor.getColumnIndex("on_delete");
            final int onUpdateIndex = cursor.getColumnIndex("on_update");
            final int fromIndex = cursor.getColumnIndex("from");
            final int toIndex = cursor.getColumnIndex("to");
            // One foreign key spans several rows (one per column), ordered by seq.
            final TreeMap<Integer, TreeMap<Integer, String[]>> parts = new TreeMap<Integer, TreeMap<Integer, String[]>>();
            final Map<Integer, String[]> heads = new HashMap<Integer, String[]>();
            while (cursor.moveToNext()) {
                final int id = cursor.getInt(idIndex);
                TreeMap<Integer, String[]> columnsOfKey = parts.get(id);
                if (columnsOfKey == null) {
                    columnsOfKey = new TreeMap<Integer, String[]>();
                    parts.put(id, columnsOfKey);
                    heads.put(id, new String[]{cursor.getString(tableIndex),
                            cursor.getString(onDeleteIndex), cursor.getString(onUpdateIndex)});
                }
                columnsOfKey.put(cursor.getInt(seqIndex),
                        new String[]{cursor.getString(fromIndex), cursor.getString(toIndex)});
            }
            for (Map.Entry<Integer, TreeMap<Integer, String[]>> entry : parts.entrySet()) {
                final List<String> myColumns = new ArrayList<String>();
                final List<String> refColumns = new ArrayList<String>();
                for (String[] pair : entry.getValue().values()) {
                    myColumns.add(pair[0]);
                    refColumns.add(pair[1]);
                }
                final String[] head = heads.get(entry.getKey());
                foreignKeys.add(new ForeignKey(head[0], head[1], head[2], myColumns, refColumns));
            }
        } finally {
            cursor.close();
        }
        return foreignKeys;
    }

    /** Only indices made by CREATE INDEX (origin "c"); null if one cannot be read. */
    private static Set<Index> readIndices(SupportSQLiteDatabase database, String tableName) {
        Cursor cursor = database.query("PRAGMA index_list(`" + tableName + "`)");
        try {
            final int nameIndex = cursor.getColumnIndex("name");
            final int originIndex = cursor.getColumnIndex("origin");
            final int uniqueIndex = cursor.getColumnIndex("unique");
            if (nameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
                return null;
            }
            final HashSet<Index> indices = new HashSet<Index>();
            while (cursor.moveToNext()) {
                if (!"c".equals(cursor.getString(originIndex))) {
                    continue;
                }
                final Index index = readIndex(database, cursor.getString(nameIndex),
                        cursor.getInt(uniqueIndex) == 1);
                if (index == null) {
                    return null;
                }
                indices.add(index);
            }
            return indices;
        } finally {
            cursor.close();
        }
    }

    private static Index readIndex(SupportSQLiteDatabase database, String name, boolean unique) {
        Cursor cursor = database.query("PRAGMA index_xinfo(`" + name + "`)");
        try {
            final int seqnoIndex = cursor.getColumnIndex("seqno");
            final int cidIndex = cursor.getColumnIndex("cid");
            final int nameIndex = cursor.getColumnIndex("name");
            if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1) {
                return null;
            }
            final TreeMap<Integer, String> results = new TreeMap<Integer, String>();
            while (cursor.moveToNext()) {
                // cid -1 is the row id that every index carries after its own columns.
                if (cursor.getInt(cidIndex) < 0) {
                    continue;
                }
                results.put(cursor.getInt(seqnoIndex), cursor.getString(nameIndex));
            }
            return new Index(name, unique, new ArrayList<String>(results.values()));
        } finally {
            cursor.close();
        }
    }

    public static class Column {
        public final String name;
        /** The declared type as written in the CREATE statement. */
        public final String type;
        /** One of the ColumnInfo affinity constants, derived from type by SQLite's rules. */
        public final int affinity;
        public final boolean notNull;
        /** Position in the primary key, counted from 1; 0 when not part of it. */
        public final int primaryKeyPosition;

        public Column(String name, String type, boolean notNull, int primaryKeyPosition) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
            this.affinity = findAffinity(type);
        }

        private static int findAffinity(String type) {
            if (type == null) {
                return ColumnInfo.BLOB;
            }
            String uppercaseType = type.toUpperCase(Locale.US);
            if (uppercaseType.contains("INT")) {
                return ColumnInfo.INTEGER;
            }
            if (uppercaseType.contains("CHAR") || uppercaseType.contains("CLOB")
                    || uppercaseType.contains("TEXT")) {
                return ColumnInfo.TEXT;
            }
            if (uppercaseType.contains("BLOB")) {
                return ColumnInfo.BLOB;
            }
            if (uppercaseType.contains("REAL") || uppercaseType.contains("FLOA")
                    || uppercaseType.contains("DOUB")) {
                return ColumnInfo.REAL;
            }
            // SQLite would say NUMERIC; Room keeps that as UNDEFINED.
            return ColumnInfo.UNDEFINED;
        }

        public boolean isPrimaryKey() {
            return primaryKeyPosition > 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Column column = (Column) o;
            // Before API 20 SQLite reported only 0/1 for pk, not the position.
            if (Build.VERSION.SDK_INT >= 20) {
                if (primaryKeyPosition != column.primaryKeyPosition) return false;
            } else {
                if (isPrimaryKey() != column.isPrimaryKey()) return false;
            }
            if (!name.equals(column.name)) return false;
            if (notNull != column.notNull) return false;
            return affinity == column.affinity;
        }

        @Override
        public int hashCode() {
            int result = name.hashCode();
            result = 31 * result + affinity;
            result = 31 * result + (notNull ? 1231 : 1237);
            result = 31 * result + primaryKeyPosition;
            return result;
        }

        @Override
        public String toString() {
            return "Column{name='" + name + '\'' + ", type='" + type + '\'' + ", affinity='"
                    + affinity + '\'' + ", notNull=" + notNull + ", primaryKeyPosition="
                    + primaryKeyPosition + '}';
        }
    }

    public static class ForeignKey {
        public final String referenceTable;
        public final String onDelete;
        public final String onUpdate;
        public final List<String> columnNames;
        public final List<String> referenceColumnNames;

        public ForeignKey(String referenceTable, String onDelete, String onUpdate,
                          List<String> columnNames, List<String> referenceColumnNames) {
            this.referenceTable = referenceTable;
            this.onDelete = onDelete;
            this.onUpdate = onUpdate;
            this.columnNames = Collections.unmodifiableList(columnNames);
            this.referenceColumnNames = Collections.unmodifiableList(referenceColumnNames);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ForeignKey that = (ForeignKey) o;
            return referenceTable.equals(that.referenceTable) && onDelete.equals(that.onDelete)
                    && onUpdate.equals(that.onUpdate) && columnNames.equals(that.columnNames)
                    && referenceColumnNames.equals(that.referenceColumnNames);
        }

        @Override
        public int hashCode() {
            int result = referenceTable.hashCode();
            result = 31 * result + onDelete.hashCode();
            result = 31 * result + onUpdate.hashCode();
            result = 31 * result + columnNames.hashCode();
            result = 31 * result + referenceColumnNames.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "ForeignKey{referenceTable='" + referenceTable + '\'' + ", onDelete='"
                    + onDelete + '\'' + ", onUpdate='" + onUpdate + '\'' + ", columnNames="
                    + columnNames + ", referenceColumnNames=" + referenceColumnNames + '}';
        }
    }

    public static class Index {
        /** Room names its own indices index_<table>_<columns>; those match by prefix only. */
        public static final String DEFAULT_PREFIX = "index_";
        public final String name;
        public final boolean unique;
        public final List<String> columns;

        public Index(String name, boolean unique, List<String> columns) {
            this.name = name;
            this.unique = unique;
            this.columns = columns;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Index index = (Index) o;
            if (unique != index.unique) return false;
            if (!columns.equals(index.columns)) return false;
            if (name.startsWith(DEFAULT_PREFIX)) {
                return index.name.startsWith(DEFAULT_PREFIX);
            }
            return name.equals(index.name);
        }

        @Override
        public int hashCode() {
            int result = name.startsWith(DEFAULT_PREFIX) ? DEFAULT_PREFIX.hashCode() : name.hashCode();
            result = 31 * result + (unique ? 1 : 0);
            result = 31 * result + columns.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "Index{name='" + name + '\'' + ", unique=" + unique + ", columns=" + columns + '}';
        }
    }
}
