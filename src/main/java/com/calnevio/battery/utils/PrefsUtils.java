/*
 * Every caller gets the same private file, "battery_prefs", so keys such as "save_battery_cache"
 * share one namespace.
 */
package com.calnevio.battery.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    private static final String PREFERENCES_NAME = "battery_prefs";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
