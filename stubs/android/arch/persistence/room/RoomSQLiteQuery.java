// Stand-in for Room 1.x (android.arch.persistence.room), written for this project: a query and its
// typed arguments, taken from a small pool by acquire() and returned by release().
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteProgram;
import android.arch.persistence.db.SupportSQLiteQuery;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class RoomSQLiteQuery implements SupportSQLiteQuery, SupportSQLiteProgram {
    private static final int POOL_LIMIT = 15;
    private static final int DESIRED_POOL_SIZE = 10;
    // Pooled queries by capacity (largest argument count they can hold).
    private static final TreeMap<Integer, RoomSQLiteQuery> sQueryPool = new TreeMap<Integer, RoomSQLiteQuery>();

    private volatile String mQuery;
    private final int mCapacity;
    // Index 1..capacity; a null slot is bound as NULL (Room binds every argument explicitly).
    private final Object[] mBindings;
    private int mArgCount;

    private RoomSQLiteQuery(int capacity) {
        mCapacity = capacity;
        mBindings = new Object[capacity + 1];
    }

    public static RoomSQLiteQuery acquire(String query, int argumentCount) {
        synchronized (sQueryPool) {
            final Map.Entry<Integer, RoomSQLiteQuery> entry = sQueryPool.ceilingEntry(argumentCount);
            if (entry != null) {
                sQueryPool.remove(entry.getKey());
                final RoomSQLiteQuery sqliteQuery = entry.getValue();
                sqliteQuery.init(query, argumentCount);
                return sqliteQuery;
            }
        }
        final RoomSQLiteQuery sqLiteQuery = new RoomSQLiteQuery(argumentCount);
        sqLiteQuery.init(query, argumentCount);
        return sqLiteQuery;
    }

    void init(String query, int argCount) {
        mQuery = query;
        mArgCount = argCount;
    }

    /** Returns this query to the pool; it must not be used afterwards. */
    public void release() {
        clearBindings();
        synchronized (sQueryPool) {
            sQueryPool.put(mCapacity, this);
            if (sQueryPool.size() > POOL_LIMIT) {
                int toBeRemoved = sQueryPool.size() - DESIRED_POOL_SIZE;
                final Iterator<Integer> iterator = sQueryPool.descendingKeySet().iterator();
                while (toBeRemoved-- > 0) {
                    iterator.next();
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public String getSql() {
        return mQuery;
    }

    @Override
    public int getArgCount() {
        return mArgCount;
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        for (int index = 1; index <= mArgCount; index++) {
            final Object value = mBindings[index];
            if (value == null) {
                program.bindNull(index);
            } else if (value instanceof Long) {
                program.bindLong(index, (Long) value);
            } else if (value instanceof Double) {
                program.bindDouble(index, (Double) value);
            } else if (value instanceof String) {
                program.bindString(index, (String) value);
            } else {
                program.bindBlob(index, (byte[]) value);
            }
        }
    }

    @Override
    public void bindNull(int index) {
        mBindings[index] = null;
    }

    @Override
    public void bindLong(int index, long value) {
        mBindings[index] = value;
    }

    @Override
    public void bindDouble(int index, double value) {
        mBindings[index] = value;
    }

    @Override
    public void bindString(int index, String value) {
        mBindings[index] = value;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        mBindings[index] = value;
    }

    @Override
    public void clearBindings() {
        Arrays.fill(mBindings, null);
    }

    @Override
    public void close() {
    }
}
