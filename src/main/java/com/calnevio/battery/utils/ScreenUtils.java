/*
 * Converts px to dp, rounding to the nearest: 45 px at density 3.0 gives 15 + 0.5, cut to 15.
 */
package com.calnevio.battery.utils;

import android.content.Context;

public class ScreenUtils {
    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
