// Stand-in for a usage statistics SDK (not served by any registry): logs each call under the tag
// "StatsAgent" and sends nothing.
package com.stats.core;

import android.util.Log;

public class StatsAgent {
    private static final String TAG = "StatsAgent";

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }
}
