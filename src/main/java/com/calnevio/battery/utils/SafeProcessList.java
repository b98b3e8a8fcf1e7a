/*
 * Hands out one shared set of package names. contains matches exact names only, so a process name
 * such as "com.google.android.gms:persistent" doesn't match its package's entry.
 */
package com.calnevio.battery.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Packages that are not system apps but that the optimize scan leaves running, since stopping
 * them breaks other apps or the phone's services.
 */
public class SafeProcessList {
    private static final Set<String> PACKAGES = new HashSet<>(Arrays.asList(
            "com.google.android.gms",
            "com.google.android.gsf",
            "com.android.vending",
            "com.google.android.inputmethod.latin"));

    public static Set<String> getPackages() {
        return PACKAGES;
    }
}
