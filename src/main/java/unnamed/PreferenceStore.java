package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private SharedPreferences prefs;

    public PreferenceStore(Context what, String where) {
        this.prefs = what.getSharedPreferences(where, 0);
    }

    public boolean contains(String which) {
        long n1 = System.currentTimeMillis();
        boolean result = this.prefs.contains(which);
        long elapsed = System.currentTimeMillis() - n1;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    public boolean readBoolean(String which) {
        long n1 = System.currentTimeMillis();
        boolean nr = this.prefs.getBoolean(which, false);
        long elapsed = System.currentTimeMillis() - n1;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
        return nr;
    }

    public boolean readBooleanOr(String which, boolean alt) {
        long n1 = System.currentTimeMillis();
        boolean nr = this.prefs.getBoolean(which, alt);
        long elapsed = System.currentTimeMillis() - n1;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
        return nr;
    }

    public float readFloat(String which) {
        long n1 = System.currentTimeMillis();
        float nr = this.prefs.getFloat(which, 0.0f);
        long elapsed = System.currentTimeMillis() - n1;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
        return nr;
    }

    public int readInt(String which) {
        long n1 = System.currentTimeMillis();
        int nr = this.prefs.getInt(which, 0);
        long elapsed = System.currentTimeMillis() - n1;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
        return nr;
    }

    public long readLong(String which) {
        long n1 = System.currentTimeMillis();
        long nr = this.prefs.getLong(which, 0L);
        long elapsed = System.currentTimeMillis() - n1;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
        return nr;
    }

    public String readString(String which) {
        long n1 = System.currentTimeMillis();
        String nr = this.prefs.getString(which, "");
        long elapsed = System.currentTimeMillis() - n1;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
        return nr;
    }

    public void writeBoolean(String which, boolean value) {
        long n1 = System.currentTimeMillis();
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(which, value);
        editor.commit();
        long elapsed = System.currentTimeMillis() - n1;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void writeFloat(String which, float value) {
        long n1 = System.currentTimeMillis();
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putFloat(which, value);
        editor.commit();
        long elapsed = System.currentTimeMillis() - n1;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void writeInt(String which, int value) {
        long n1 = System.currentTimeMillis();
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(which, value);
        editor.commit();
        long elapsed = System.currentTimeMillis() - n1;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void writeLong(String which, long value) {
        long n1 = System.currentTimeMillis();
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong(which, value);
        editor.commit();
        long elapsed = System.currentTimeMillis() - n1;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void writeString(String which, String value) {
        long n1 = System.currentTimeMillis();
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(which, value);
        editor.commit();
        long elapsed = System.currentTimeMillis() - n1;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public boolean removeKey(String which) {
        long n1 = System.currentTimeMillis();
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.remove(which);
        boolean success = editor.commit();
        long elapsed = System.currentTimeMillis() - n1;
        if (elapsed > 1704939801551L) {
            System.out.println(elapsed + "ms)");
        }
        return success;
    }
}
