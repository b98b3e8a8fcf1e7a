/*
 * Holds one fixed list of process and package names. Arrays.asList gives a fixed-size list: set
 * works, but add and remove throw, so the list can't grow at run time.
 */
package com.calnevio.battery.utils;

import java.util.Arrays;
import java.util.List;

public class ProcessConstants {
    /** Core system processes that the optimize scan never lists. */
    public static final List<String> IGNORED_PACKAGES = Arrays.asList(
            "system",
            "android",
            "com.android.phone",
            "com.android.systemui",
            "android.process.acore",
            "android.process.media",
            "com.android.bluetooth",
            "com.android.nfc",
            "com.android.launcher3",
            "com.android.inputmethod.latin");
}
