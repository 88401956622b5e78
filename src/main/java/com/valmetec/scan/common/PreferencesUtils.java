package com.valmetec.scan.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valmetec.scan.sys.MainApplication;

/**
 * Keeps one object per class in the app's SharedPreferences, as Gson JSON under the class name.
 */
public class PreferencesUtils {

    private static final String PREFERENCES_NAME = "ux_preferences";

    private static SharedPreferences getPreferences() {
        return MainApplication.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void save(Object object) {
        getPreferences().edit().putString(object.getClass().getName(), new Gson().toJson(object)).commit();
    }

    /**
     * Returns null when nothing of that class was saved.
     */
    public static <T> T getObject(Class<T> clazz) {
        String json = getPreferences().getString(clazz.getName(), null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, clazz);
    }
}
