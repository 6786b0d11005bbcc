/*
 * Writes each value to a file named by the key's hash code, with an absolute expiry time in
 * milliseconds written first. getAsObject reads that expiry first, and once it has passed, deletes
 * the file and returns null. The single instance is tied to the first caller's application cache
 * folder, so any later Context is ignored.
 */
package app.device.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Serializable objects kept as files in the app's cache folder, each with an expiry time. */
public class DiskCache {

    private static DiskCache instance;
    private final File dir;

    private DiskCache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized DiskCache get(Context context) {
        if (instance == null) {
            instance = new DiskCache(new File(context.getApplicationContext().getCacheDir(), "DiskCache"));
        }
        return instance;
    }

    public void put(String key, Serializable value, int saveTimeSeconds) {
        // Zero or negative seconds mean the value never expires. For example, 60 gives now plus
        // 60000.
        long expiry = saveTimeSeconds > 0 ? System.currentTimeMillis() + saveTimeSeconds * 1000L : Long.MAX_VALUE;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            // The expiry goes before the object, and getAsObject reads them back in the same
            // order.
            out.writeLong(expiry);
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            if (System.currentTimeMillis() > in.readLong()) {
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            // Any read failure, including an unknown class, returns null just as a missing file
            // does.
            return null;
        }
    }

    private File file(String key) {
        // Keys with equal hash codes map to the same file, so the later put replaces the earlier
        // value.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
