/*
 * Keeps one process-wide store over SharedPreferences, reached through the static instance. A
 * subclass passes its settings up, and actualize seeds defaults. Every setter and remove writes
 * through one shared Editor and commits synchronously before returning. Getters return 0, false or
 * null for keys never written.
 */
package com.elvatix.whipapp2;

import android.content.SharedPreferences;

public abstract class Persistence {
    protected static Persistence instance;
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    /**
     * actualize runs inside this constructor, before subclass field initialisers, and the commit
     * after it saves whatever it queued.
     */
    protected Persistence(SharedPreferences settings) {
        this.settings = settings;
        this.editor = this.settings.edit();
        this.actualize();
        commit();
    }

    public abstract void actualize();

    /**
     * May be called only once. A second call throws IllegalStateException, even with the same
     * object.
     */
    public static void setInstance(Persistence persistence) {
        if (instance != null) {
            throw new IllegalStateException("Resetting instance in Persistence is forbidden");
        }
        instance = persistence;
    }

    public static Persistence getGenericInstance() {
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    public void commit() {
        editor.commit();
    }

    /**
     * With async true the commit runs on a new thread, and this call returns before the write
     * finishes.
     */
    public void commit(boolean async) {
        if (async) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Persistence.this.commit();
                }
            }).start();
        } else {
            this.commit();
        }
    }

    public float getFloat(String key) {
        return settings.getFloat(key, 0);
    }

    public boolean getBoolean(String key) {
        return settings.getBoolean(key, false);
    }

    public int getInt(String key) {
        return settings.getInt(key, 0);
    }

    public String getString(String key) {
        return settings.getString(key, null);
    }

    public long getLong(String key) {
        return settings.getLong(key, 0L);
    }

    /**
     * contains sees committed values, not edits still pending in the editor.
     */
    public void setIfEmpty(String key, int value) {
        if (!settings.contains(key)) {
            set(key, value);
        }
    }

    public void set(String key, int value) {
        this.editor.putInt(key, value);
        this.commit();
    }

    public void setIfEmpty(String key, boolean value) {
        if (!settings.contains(key)) {
            set(key, value);
        }
    }

    public void set(String key, boolean value) {
        this.editor.putBoolean(key, value);
        this.commit();
    }

    public void setIfEmpty(String key, String value) {
        if (!settings.contains(key)) {
            set(key, value);
        }
    }

    public void set(String key, String value) {
        this.editor.putString(key, value);
        this.commit();
    }

    public void setIfEmpty(String key, long value) {
        if (!settings.contains(key)) {
            set(key, value);
        }
    }

    public void set(String key, long value) {
        this.editor.putLong(key, value);
        this.commit();
    }

    public void setIfEmpty(String key, float value) {
        if (!settings.contains(key)) {
            set(key, value);
        }
    }

    public void set(String key, float value) {
        this.editor.putFloat(key, value);
        this.commit();
    }

    /**
     * Deletes the key and commits, so later getters return their defaults for it.
     */
    public void remove(String key) {
        this.editor.remove(key);
        this.commit();
    }
}
