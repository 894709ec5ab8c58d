/*
 * Keeps objects in a static in-memory map and in files named from the key, with the map, the
 * writes and the file reads all under the class lock. getPersistedCache rebuilds an entry from the
 * class name stored on its first line; getPersistedObj skips that line and uses the class the
 * caller gives.
 */
package android.taobao.cache;

import android.content.Context;
import android.taobao.util.TaoLog;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Two caches of data objects by key: a temporary one in memory for this process, and a persisted
 * one in files under the app's cache folder, each file holding the object's class name and its
 * JSON. init must run before the persisted cache is used.
 */
public class Cache {
    private static final String TAG = "Cache";
    private static final Map<String, Object> tmp = new HashMap<String, Object>();
    private static final Gson gson = new Gson();
    private static File dir;

    public static synchronized void init(Context context) {
        // Only the first call sets the folder, and later contexts are ignored; until it runs,
        // every persisted put and read returns false or null without touching disk.
        if (dir == null) {
            dir = new File(context.getCacheDir(), "tbcache");
            dir.mkdirs();
        }
    }

    public static synchronized Object getTmpCache(String key) {
        return tmp.get(key);
    }

    public static Object getTmpObj(String key, Class<?> cls) {
        Object o = getTmpCache(key);
        // An object of another class reads as absent, as does a missing key.
        return cls.isInstance(o) ? o : null;
    }

    public static synchronized boolean putTmpCache(String key, Object o) {
        if (key == null || o == null) {
            return false;
        }
        tmp.put(key, o);
        return true;
    }

    public static boolean putTmpCache(String key, Object o, Class<?> cls) {
        return cls.isInstance(o) && putTmpCache(key, o);
    }

    public static synchronized void deleteTmpCache(String key) {
        tmp.remove(key);
    }

    public static boolean putPersistedCache(String key, Object o) {
        return o != null && putPersistedCache(key, o, o.getClass());
    }

    public static synchronized boolean putPersistedCache(String key, Object o, Class<?> cls) {
        // isInstance is false for null, so a null object is refused here too.
        if (dir == null || key == null || !cls.isInstance(o)) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(file(key));
            try {
                // The file holds the class name, one newline, then the JSON written as cls, so a
                // subclass instance stored under its base class is read back as the base class.
                out.write((cls.getName() + "\n" + gson.toJson(o, cls)).getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            TaoLog.Logw(TAG, "persist " + key + ": " + e);
            return false;
        }
    }

    /** The object of the class it was stored with, or null when there is none. */
    public static Object getPersistedCache(String key) throws IllegalAccessException {
        String text = read(key);
        if (text == null) {
            return null;
        }
        // The class name ends at the first newline, and class names hold none, so any newline in
        // the JSON comes after it.
        int cut = text.indexOf('\n');
        try {
            return gson.fromJson(text.substring(cut + 1), Class.forName(text.substring(0, cut)));
        } catch (ClassNotFoundException e) {
            // A stored class name that does not load surfaces as IllegalAccessException, the one
            // checked exception this method declares.
            throw new IllegalAccessException("no class for " + key + ": " + e.getMessage());
        }
    }

    public static Object getPersistedObj(String key, Class<?> cls) {
        String text = read(key);
        return text == null ? null : gson.fromJson(text.substring(text.indexOf('\n') + 1), cls);
    }

    private static synchronized String read(String key) {
        if (dir == null || key == null) {
            return null;
        }
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(f);
            try {
                // The buffer is sized from the file length; if the stream ends first, the loop
                // stops and only the n bytes read are decoded.
                byte[] data = new byte[(int) f.length()];
                int n = 0;
                while (n < data.length) {
                    int r = in.read(data, n, data.length - n);
                    if (r < 0) {
                        break;
                    }
                    n += r;
                }
                return new String(data, 0, n, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            TaoLog.Logw(TAG, "read " + key + ": " + e);
            return null;
        }
    }

    private static File file(String key) {
        // For example, key "ab" hashes to 3105, giving the file name "c21_2".
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }
}
