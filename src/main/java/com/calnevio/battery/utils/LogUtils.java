/*
 * Logs at debug level. String.valueOf turns a null message into "null".
 */
package com.calnevio.battery.utils;

import android.util.Log;

public class LogUtils {
    public static void log(String tag, String message, Throwable throwable) {
        Log.d(tag, String.valueOf(message), throwable);
    }
}
