/* Stand-in for the maker's cache library class of the same name. */
package za.co.sb.core.client.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The client's one cache of data kept between server calls; each entry lives for a given time.
 */
public final class CacheMap {

    private static final CacheMap INSTANCE = new CacheMap();

    private static final class Entry {
        private final Object value;
        private final long expiresAt;

        private Entry(Object value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    private final Map<Object, Entry> entries = new ConcurrentHashMap<Object, Entry>();

    private CacheMap() {
    }

    public static CacheMap getInstance() {
        return INSTANCE;
    }

    /** Keeps the value for the given number of milliseconds. */
    public void put(Object key, Object value, long timeToLiveMillis) {
        entries.put(key, new Entry(value, System.currentTimeMillis() + timeToLiveMillis));
    }

    /** The value kept under the key, or null if there is none or it has expired. */
    public Object get(Object key) {
        Entry entry = entries.get(key);
        if (entry != null && entry.expiresAt < System.currentTimeMillis()) {
            entries.remove(key, entry);
            return null;
        }
        return entry == null ? null : entry.value;
    }

    /** Forgets everything cached, e.g. when the user account changes. */
    public void clearCache() {
        entries.clear();
    }
}
