// Stand-in for the Android Support Library's ArrayMap (not served by any registry here), written for this project:
// a Map kept in the framework's android.util.ArrayMap (final, so held rather than extended), with index access.
package android.support.v4.util;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends AbstractMap<K, V> {
    private final android.util.ArrayMap<K, V> map = new android.util.ArrayMap<K, V>();
    public ArrayMap() { }
    /**
     * Of the library's index methods, only keyAt is here.
     */
    public K keyAt(int index) { return map.keyAt(index); }

    @Override
    public V get(Object key) { return map.get(key); }

    @Override
    public V put(K key, V value) { return map.put(key, value); }

    @Override
    public int size() { return map.size(); }

    @Override
    public Set<Map.Entry<K, V>> entrySet() { return map.entrySet(); }
}
