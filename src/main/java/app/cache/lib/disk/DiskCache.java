/*
 * Keeps one instance per name in a static map. Each instance holds values in an LruCache of at
 * most maxEntries entries, and writes Serializable values to a file named by the key in its own
 * subfolder of the app cache folder. get falls back to that file when memory misses, and it puts
 * what it reads back into memory. maxEntries counts only on the first getInstance for a name;
 * later calls return the existing cache unchanged.
 */
package app.cache.lib.disk;

import android.util.LruCache;

import com.valtevex.aimanager.Apoo00on;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Named object cache: recent entries in memory, serializable values also saved under the app's cache folder. */
public class DiskCache {
    private static final Map<String, DiskCache> caches = new HashMap<>();

    private final LruCache<String, Object> memory;
    private final File dir;

    private DiskCache(String name, int maxEntries) {
        memory = new LruCache<>(maxEntries);
        dir = new File(Apoo00on.getAppContext().getCacheDir(), "disk_cache_" + name);
    }

    public static synchronized DiskCache getInstance(String name, int maxEntries) {
        DiskCache cache = caches.get(name);
        if (cache == null) {
            cache = new DiskCache(name, maxEntries);
            caches.put(name, cache);
        }
        return cache;
    }

    public void put(String key, Object value) {
        // A null value erases the key both in memory and on disk.
        if (value == null) {
            memory.remove(key);
            new File(dir, key).delete();
            return;
        }
        memory.put(key, value);
        // A value that is not Serializable lives only in memory and is gone once the LRU evicts
        // it. The folder is created on the first save.
        if (value instanceof Serializable && (dir.exists() || dir.mkdirs())) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
                out.writeObject(value);
            } catch (Exception e) {
                // A partly written file is removed, so a later get cannot read a broken object.
                new File(dir, key).delete();
            }
        }
    }

    public Object get(String key) {
        Object value = memory.get(key);
        // put never stores null, so a null here always means a memory miss.
        if (value != null) {
            return value;
        }
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            value = in.readObject();
            memory.put(key, value);
            return value;
        } catch (Exception e) {
            // An unreadable file or an unknown class is reported as a miss.
            return null;
        }
    }
}
