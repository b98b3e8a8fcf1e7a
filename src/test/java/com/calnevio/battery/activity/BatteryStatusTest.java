/*
 * Drives the main screen with sticky battery broadcasts and checks the texts and views it derives
 * from them. The first broadcast is sent before the activity exists, so its receiver gets it on
 * registration. Later broadcasts reach the live activity once the main looper is idled. The three
 * steps (discharging at 50, charging at 70, full at 100) all run on one activity, so each step
 * starts from the views the last one left.
 */
package com.calnevio.battery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.doctor.power.saver.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's battery status, from the battery broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class BatteryStatusTest {

    @Test
    public void showsDischargingThenChargingThenFull() {
        sendBattery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Since the scale is 100, powerLevel and the progress bar level both carry the raw level.
        assertEquals(50, activity.powerLevel);
        assertEquals(50, activity.batteryProgressBar.getLevel());
        assertEquals("50%", text(activity, R.id.tv_power_percentage));
        assertEquals("Remaining power: 50%", text(activity, R.id.tv_power_remaind));
        // 305 tenths of a degree and 4100 millivolts show as 30.5°C and 4.10V.
        assertEquals("30.5°C", text(activity, R.id.tv_battery_temperature));
        assertEquals("4.10V", text(activity, R.id.tv_battery_voltage));
        assertEquals("Time remaining", text(activity, R.id.tv_time_remaind));
        // Discharging at 50% is expected to show 5 hours and 0 minutes left.
        assertEquals("5", text(activity, R.id.tv_time_hour));
        assertEquals("0 min", text(activity, R.id.tv_time_minute));
        assertFalse(activity.chargeTipText.isShown());

        sendBattery(70, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("Time to full", text(activity, R.id.tv_time_remaind));
        // Charging at 70% is expected to show 1 hour to full.
        assertEquals("1", text(activity, R.id.tv_time_hour));
        assertEquals("0 min", text(activity, R.id.tv_time_minute));
        assertTrue(activity.chargeTipText.isShown());
        assertFalse(activity.chargeCompleteText.isShown());

        sendBattery(100, BatteryManager.BATTERY_STATUS_FULL);
        assertEquals(100, activity.powerLevel);
        assertTrue(activity.chargeCompleteText.isShown());
        // When full, the time row and the charge tip are hidden, and the complete text is shown
        // instead.
        assertFalse(activity.timeLayout.isShown());
        assertFalse(activity.chargeTipText.isShown());
    }

    private static void sendBattery(int level, int status) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 305).putExtra(BatteryManager.EXTRA_VOLTAGE, 4100));
        // Delivers the broadcast to the registered receivers before the assertions read the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
