/*
 * Wraps one Android SharedPreferences file with typed reads and synchronous writes, and times
 * every call. The constructor opens the named file privately. Each method measures the wall-clock
 * time of its single preference operation and prints the elapsed milliseconds only when it exceeds
 * the fixed threshold in its condition. Reads fall back to a per-type default for absent keys.
 * Each write opens a fresh editor and commits exactly one key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    /**
     * Assigned once in the constructor; every method goes through this instance, so a committed
     * write is visible to later reads.
     */
    private SharedPreferences prefs;

    public PreferenceStore(Context context, String name) {
        // MODE_PRIVATE limits the file to the calling app, and the same name yields the same
        // preferences object within the process.
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        // Timing uses currentTimeMillis, so a system clock change during the call can make elapsed
        // negative or very large.
        long startTime = System.currentTimeMillis();
        boolean result = this.prefs.contains(key);
        long elapsed = System.currentTimeMillis() - startTime;
        // A line is printed only when elapsed is above this threshold, and it holds just the
        // number followed by a fixed suffix.
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    public boolean readBoolean(String key) {
        long startTime = System.currentTimeMillis();
        // An absent key yields false, so a stored false cannot be told apart from a missing key
        // without contains or readBooleanOr.
        boolean value = this.prefs.getBoolean(key, false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
        return value;
    }

    public boolean readBooleanOr(String key, boolean alt) {
        long startTime = System.currentTimeMillis();
        boolean value = this.prefs.getBoolean(key, alt);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
        return value;
    }

    public float readFloat(String key) {
        long startTime = System.currentTimeMillis();
        // An absent key yields 0.0f; a key stored under a different type makes SharedPreferences
        // throw ClassCastException.
        float value = this.prefs.getFloat(key, 0.0f);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
        return value;
    }

    public int readInt(String key) {
        long startTime = System.currentTimeMillis();
        int value = this.prefs.getInt(key, 0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
        return value;
    }

    public long readLong(String key) {
        long startTime = System.currentTimeMillis();
        long value = this.prefs.getLong(key, 0L);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
        return value;
    }

    public String readString(String key) {
        long startTime = System.currentTimeMillis();
        // An absent key yields the empty string rather than null.
        String value = this.prefs.getString(key, "");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
        return value;
    }

    public void writeBoolean(String key, boolean value) {
        long startTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key, value);
        // commit writes to storage on the calling thread before returning; its boolean result is
        // not passed on by this method.
        editor.commit();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void writeFloat(String key, float value) {
        long startTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putFloat(key, value);
        editor.commit();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void writeInt(String key, int value) {
        long startTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(key, value);
        editor.commit();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void writeLong(String key, long value) {
        long startTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong(key, value);
        editor.commit();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void writeString(String key, String value) {
        long startTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = this.prefs.edit();
        // SharedPreferences treats a null value here as removal of the key.
        editor.putString(key, value);
        editor.commit();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public boolean removeKey(String key) {
        long startTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.remove(key);
        // Unlike the write methods, this returns the result of commit to the caller.
        boolean success = editor.commit();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
        return success;
    }
}
