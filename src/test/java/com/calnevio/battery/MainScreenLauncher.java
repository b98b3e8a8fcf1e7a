/*
 * Runs the app's launcher activity under Robolectric and prints what its main screen shows, as a
 * manual look rather than a check. A sticky battery broadcast goes out first, so the screen finds
 * a battery state when it starts. The launcher component is then resolved through the package
 * manager, and the activity is built with setup. Three name tables drive the printing, and id()
 * turns each name into a view id at run time, so every table entry must match an id name in the
 * layout.
 */
package com.calnevio.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (not part of the test run): launches the manifest's launcher activity in
 * Robolectric as a phone's launcher does, on a battery at 80% and discharging, and prints what the
 * main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenLauncher {
    /**
     * Names of TextView ids. Each is printed with its text, and with a hidden mark when isShown is
     * false because the view or one of its parents is not visible.
     */
    private static final String[] TEXTS = {"tv_power_percentage", "tv_power_remaind", "tv_charge_tip", "tv_time_remaind",
            "tv_time_hour", "tv_time_hour_name", "tv_time_minute", "tv_charge_complete", "tv_battery_temperature",
            "tv_battery_voltage", "tv_optimize_count"};
    /**
     * Toggle base names, each expanded into a text id and an icon id; for example, wlan gives
     * toggle_wlan_text and toggle_wlan_img.
     */
    private static final String[] TOGGLES = {"wlan", "mobile_data", "brightness", "ring", "vibrate", "gps", "bluetooth",
            "airplan", "timeout", "rotation", "data_sync"};
    /**
     * These views are reported only by their own visibility flag, not by isShown, so a visible
     * view inside a hidden parent still prints as visible.
     */
    private static final String[] AD_VIEWS = {"ll_fb_ads", "fl_admob", "view_space_1", "view_space_2", "view_space_3"};

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The broadcast is sticky, so a receiver the activity registers later still gets it at
        // once: level 80 of scale 100, discharging, temperature in tenths of a degree (31.5°C) and
        // voltage in millivolts.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_VOLTAGE, 3900));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityInfo info = context.getPackageManager().getActivityInfo(launch.getComponent(), 0);
        // The class is loaded by its name in the manifest entry, so whichever activity is the
        // launcher gets started; setup carries it through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();

        System.out.println("== " + info.name + " ==");
        for (String name : TEXTS) {
            TextView text = activity.findViewById(id(activity, name));
            System.out.println(name + ": \"" + text.getText() + "\"" + (text.isShown() ? "" : " (hidden)"));
        }
        for (String name : TOGGLES) {
            TextView text = activity.findViewById(id(activity, "toggle_" + name + "_text"));
            ImageView icon = activity.findViewById(id(activity, "toggle_" + name + "_img"));
            // getCreatedFromResId gives the resource the drawable was loaded from, and its entry
            // name shows which state icon the toggle has.
            int iconId = shadowOf(icon.getDrawable()).getCreatedFromResId();
            System.out.println("toggle " + text.getText() + ": " + activity.getResources().getResourceEntryName(iconId));
        }
        for (String name : AD_VIEWS) {
            View view = activity.findViewById(id(activity, name));
            System.out.println(name + ": " + (view.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
        }
    }

    private static int id(Activity activity, String name) {
        // getIdentifier returns 0 when there is no id of that name, so every name in the tables
        // must exist as an id resource.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
