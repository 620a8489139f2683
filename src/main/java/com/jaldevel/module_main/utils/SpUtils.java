/*
 * Wraps one private SharedPreferences file with typed getters that return fixed defaults, and a
 * single putAny that picks the matching editor method by the value's runtime type.
 */
package com.jaldevel.module_main.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.LogUtils;
import com.jaldevel.module_main.application.MainApplication;

import java.util.Map;

public class SpUtils {
    private static String FILE_NAME = "cool_college2";
    /**
     * Opened once when the class loads, so MainApplication.get() must already return the
     * application before any SpUtils method is first used.
     */
    private static SharedPreferences sp = MainApplication.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

    /**
     * Missing keys give "", 0, false, 0f or 0L, so callers cannot tell an absent key from a stored
     * default.
     */
    public static String getString(String key) {
        return sp.getString(key, "");
    }

    public static int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public static boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public static float getFloat(String key) {
        return sp.getFloat(key, 0);
    }

    public static long getLong(String key) {
        return sp.getLong(key, 0);
    }

    /**
     * Only Integer, String, Float, Boolean and Long are written. Any other type, and null since it
     * fails every instanceof test, is logged and leaves the stored value unchanged. apply updates
     * memory at once and writes to disk in the background.
     */
    public static <T> void putAny(String key, T value) {
        SharedPreferences.Editor editor = sp.edit();

        try {
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                throw new IllegalArgumentException("SP save type error");
            }
            editor.apply();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            LogUtils.e("IllegalArgumentException(SP save type error)");
        }
    }


    /**
     * 删除保存的数据
     *
     * @param key 此项应和put的key相同
     */
    public void remove(String key) {
        // remove, clear, contains and getAll are instance methods, so callers need an SpUtils
        // object, though all act on the one shared file. clear also wipes every key MemCacheUtils
        // relies on.
        sp.edit().remove(key).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }
}
