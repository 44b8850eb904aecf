// Stand-in for the beauty SDK's preferences store (GL beauty renderer, not available here): one Android
// SharedPreferences file.
package com.meihu.beautylibrary.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {
    private final SharedPreferences preferences;

    public SharedPreferencesManager(Context context) {
        preferences = context.getSharedPreferences("mhsdk", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void commitString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
