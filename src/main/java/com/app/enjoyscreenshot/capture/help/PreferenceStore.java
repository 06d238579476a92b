/*
 * Reads and writes boolean flags in the private SharedPreferences file "FLASH_LIGHT". getInstance
 * reloads the shared static preferences and editor on every call, so it must run before setBoolean
 * or getBoolean.
 */
package com.app.enjoyscreenshot.capture.help;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private static SharedPreferences preferences;

    private static SharedPreferences.Editor editor;

    private static final PreferenceStore instance = new PreferenceStore();

    public static PreferenceStore getInstance() {
        preferences = AppController.getContext().getSharedPreferences("FLASH_LIGHT", Context
                .MODE_PRIVATE);
        editor = preferences.edit();
        return instance;
    }


    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // commit writes synchronously, blocking until the value is stored.
        editor.commit();
    }


    public boolean getBoolean(String key) {
        // A key that was never set reads as false.
        return preferences.getBoolean(key, false);
    }


}
