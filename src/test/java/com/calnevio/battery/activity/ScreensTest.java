/*
 * Sets up fake installed apps, running processes and a running service, then checks the main
 * screen's background app scan, the optimize screen it opens, and the health charge and phone
 * cooler screens. The scan result arrives asynchronously, so waitForCount sleeps and idles the
 * looper until the count text matches. Other screens are reached through the intents the main
 * activity starts: next() takes the last started intent, checks its target class and builds that
 * activity from it. Optimize results are kept in shared preferences under save_battery_cache, as a
 * JSON array of entries holding key_time and key_package.
 */
package com.calnevio.battery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevio.battery.utils.PrefsUtils;
import com.doctor.power.saver.lite.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

/** The optimize scan and screen, and the health charge and phone cooler screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Robolectric's application for this test; the package manager and activity manager shadows
     * set up in runApps belong to it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    @Before
    public void runApps() {
        install("com.example.notes", "Notes", 0);
        install("com.example.music", "Music", 0);
        install("com.example.vendor", "Vendor", ApplicationInfo.FLAG_SYSTEM);
        shadowOf(activityManager).setProcesses(Arrays.asList(process("com.example.notes"), process("com.example.vendor"),
                process("com.android.systemui"), process(context.getPackageName())));
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName("com.example.music", "com.example.music.PlayerService");
        shadowOf(activityManager).setServices(Collections.singletonList(service));
    }

    @Test
    public void scanCountsAppsAndOptimizeStopsAndRecordsThem() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // setup starts the scan; the count of 2 stands for Notes and Music.
        waitForCount(activity, "2");
        assertTrue(activity.optimizeCountText.isShown());

        activity.findViewById(R.id.ll_optimize).performClick();
        BatteryOptimizeActivity screen = next(activity, BatteryOptimizeActivity.class);
        ListView list = screen.findViewById(R.id.lv_optimize);
        // Items are app labels, listed with processes before services.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Notes", list.getAdapter().getItem(0));
        assertEquals("Music", list.getAdapter().getItem(1));
        screen.findViewById(R.id.btn_optimize).performClick();
        assertTrue(screen.isFinishing());
        // The shadow reports the last package passed to killBackgroundProcesses, which is Music
        // when both are stopped in list order.
        assertEquals("com.example.music", shadowOf(activityManager).getBackgroundPackage());
        String cache = PrefsUtils.getPreferences(context).getString("save_battery_cache", "");
        // One record joins the stopped packages with commas in a single key_package value.
        assertTrue(cache, cache.contains("\"key_package\":\"com.example.notes,com.example.music\""));

        // Resuming rescans the apps. Both were just recorded, so the count drops to 0 and the
        // count text hides.
        controller.pause().resume();
        waitForCount(activity, "0");
        assertFalse(activity.optimizeCountText.isShown());
    }

    @Test
    public void scanListsAppsAgainOnceTheirRecordIsFiveMinutesOldAndSkipsAnEntryWithoutPackages() throws Exception {
        long now = System.currentTimeMillis();
        // The first entry is six minutes old, past the five-minute limit; the second is fresh; the
        // third has no key_package.
        JSONArray cache = new JSONArray()
                .put(new JSONObject().put("key_time", now - 6 * 60 * 1000).put("key_package", "com.example.notes"))
                .put(new JSONObject().put("key_time", now).put("key_package", "com.example.music"))
                .put(new JSONObject().put("key_time", now));
        PrefsUtils.getPreferences(context).edit().putString("save_battery_cache", cache.toString()).commit();

        // Notes counts again because its record has expired, while Music stays excluded, so the
        // count is 1.
        waitForCount(Robolectric.buildActivity(MainActivity.class).setup().get(), "1");
        JSONArray kept = new JSONArray(PrefsUtils.getPreferences(context).getString("save_battery_cache", ""));
        // The expired entry is dropped and the other two are kept, including the one without
        // packages, with Music's entry first.
        assertEquals(2, kept.length());
        assertEquals("com.example.music", kept.getJSONObject(0).getString("key_package"));
    }

    @Test
    public void optimizeBeforeAnyScanShowsNothingToOptimize() {
        // Only create runs, so the activity never resumes and no scan result exists yet.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        activity.findViewById(R.id.ll_optimize).performClick();
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        // peek leaves the intent queued, so next() can still take it.
        assertNull(intent.getSerializableExtra("optimizelist"));
        BatteryOptimizeActivity screen = next(activity, BatteryOptimizeActivity.class);
        assertTrue(screen.findViewById(R.id.tv_optimize_empty).isShown());
        assertFalse(screen.findViewById(R.id.btn_optimize).isShown());
    }

    @Test
    public void healthChargeAndPhoneCoolerShowTheBattery() {
        // Only health, status, plug and temperature extras are sent; 352 tenths of a degree shows
        // as 35.2°C.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 352));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.ll_health_charge).performClick();
        HealthChargeActivity health = next(activity, HealthChargeActivity.class);
        assertEquals("Health: Good", ((TextView) health.findViewById(R.id.tv_health)).getText().toString());
        assertEquals("Charging state: Charging, USB", ((TextView) health.findViewById(R.id.tv_charge_state)).getText().toString());

        activity.findViewById(R.id.ll_battery_info).performClick();
        PhoneCoolerActivity cooler = next(activity, PhoneCoolerActivity.class);
        assertEquals("Battery temperature: 35.2°C", ((TextView) cooler.findViewById(R.id.tv_cooler_temperature)).getText().toString());
    }

    private void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private static ActivityManager.RunningAppProcessInfo process(String name) {
        // The pid is just the length of the name, and the process's only package is its own name.
        return new ActivityManager.RunningAppProcessInfo(name, name.length(), new String[] {name});
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent, so each call uses up one started activity. It
        // returns null when nothing is queued, and the next line then throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void waitForCount(MainActivity activity, String count) {
        // Tries up to 300 times at 10 ms each, about three seconds, before the final assert
        // reports the mismatch.
        for (int i = 0; i < 300 && !count.contentEquals(activity.optimizeCountText.getText()); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Runs whatever the scan posted to the main thread, such as the count update.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, activity.optimizeCountText.getText().toString());
    }
}
