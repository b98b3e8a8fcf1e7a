/*
 * Reads the sticky battery broadcast once in onCreate and maps its health, status and plug codes
 * to names from string arrays indexed by the code. The shown values don't update while the screen
 * stays open.
 */
package com.calnevio.battery.activity;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import com.calnevio.battery.utils.DeviceSettings;
import com.doctor.power.saver.lite.R;

/**
 * Shows the battery's health and its charging state from the last battery broadcast.
 */
public class HealthChargeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_health_charge);
        // When no broadcast exists yet, the empty Intent gives 0 for each extra, so each name is
        // the array's first entry.
        Intent battery = DeviceSettings.getBatteryIntent(this);
        ((TextView) findViewById(R.id.tv_health)).setText(getString(R.string.health,
                name(R.array.battery_health, battery.getIntExtra(BatteryManager.EXTRA_HEALTH, 0))));
        ((TextView) findViewById(R.id.tv_charge_state)).setText(getString(R.string.charge_state,
                name(R.array.battery_status, battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0)),
                name(R.array.battery_plugged, battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0))));
    }

    /** The array's entry at a BatteryManager value, or "Unknown" for a value it lacks. */
    private String name(int arrayId, int value) {
        String[] names = getResources().getStringArray(arrayId);
        // The code is used directly as an index. Health 2 gives the array's third entry. A
        // negative code, or one past the array's end, gives the unknown string.
        return value >= 0 && value < names.length ? names[value] : getString(R.string.unknown);
    }
}
