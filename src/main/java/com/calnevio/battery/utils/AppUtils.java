/*
 * Two package checks: one tests the system flag or the platform signature, and the other matches
 * only this app's own package.
 */
package com.calnevio.battery.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {
    /** A system app carries the system flag or is signed with the platform's key. */
    public static boolean isSystemApp(PackageManager packageManager, PackageInfo packageInfo) {
        // checkSignatures compares the package's signing certificate with that of the "android"
        // package. Either test alone is enough to count as a system app.
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                || packageManager.checkSignatures("android", packageInfo.packageName) == PackageManager.SIGNATURE_MATCH;
    }

    /** The app never stops itself. */
    public static boolean isExcludedApp(Context context, String packageName) {
        return context.getPackageName().equals(packageName);
    }
}
