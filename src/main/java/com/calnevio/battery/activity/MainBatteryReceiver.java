/*
 * On each broadcast, writes the level, temperature and voltage to the main screen's views, stores
 * the level in the activity's powerLevel, and picks which hints show from the status extra. The
 * time estimate uses a fixed number of minutes per percent, not a measured rate.
 */
package com.calnevio.battery.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

import com.calnevio.battery.utils.DeviceSettings;
import com.doctor.power.saver.lite.R;

/**
 * Shows on the main screen the battery state that each BATTERY_CHANGED broadcast carries, with a
 * plain estimate of the time left or, while charging, of the time to full.
 */
class MainBatteryReceiver extends BroadcastReceiver {
    /** Minutes that one percent of charge lasts while discharging. */
    static final int DISCHARGE_MINUTES_PER_PERCENT = 6;
    /** Minutes that charging one percent takes. */
    static final int CHARGE_MINUTES_PER_PERCENT = 2;

    private final MainActivity activity;

    MainBatteryReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The percent is cut to an int: level 91 of scale 200 gives 45.5, shown as 45.
        int level = (int) DeviceSettings.getBatteryLevel(intent);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING;
        boolean full = status == BatteryManager.BATTERY_STATUS_FULL;
        activity.powerLevel = level;
        activity.batteryProgressBar.setLevel(level);
        activity.powerPercentageText.setText(context.getString(R.string.power_percentage, level));
        activity.powerRemainText.setText(context.getString(R.string.power_remain, level));
        // The temperature extra is in tenths of a degree Celsius: 312 shows as 31.2.
        activity.temperatureText.setText(context.getString(R.string.temperature, intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f));
        // The voltage extra is in millivolts: 4123 shows as 4.123.
        activity.voltageText.setText(context.getString(R.string.voltage, intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f));

        // Full shows the complete text and hides the time block, and charging shows the tip. Any
        // other status, such as discharging, shows only the time remaining.
        activity.chargeCompleteText.setVisibility(full ? View.VISIBLE : View.GONE);
        activity.chargeTipText.setVisibility(charging ? View.VISIBLE : View.GONE);
        activity.timeRemainText.setVisibility(full ? View.GONE : View.VISIBLE);
        activity.timeLayout.setVisibility(full ? View.GONE : View.VISIBLE);
        activity.timeRemainText.setText(charging ? R.string.time_to_full : R.string.time_remain);
        // Charging counts the missing percents: at 45, (100 - 45) * 2 = 110 minutes. Discharging
        // counts the remaining ones: 45 * 6 = 270 minutes.
        int minutes = charging ? (100 - level) * CHARGE_MINUTES_PER_PERCENT : level * DISCHARGE_MINUTES_PER_PERCENT;
        // Integer division and remainder split the minutes: 110 shows as 1 hour and 110 % 60 = 50
        // minutes.
        activity.timeHourText.setText(String.valueOf(minutes / 60));
        activity.timeHourNameText.setText(R.string.hour_name);
        activity.timeMinuteText.setText(context.getString(R.string.minutes, minutes % 60));
    }
}
