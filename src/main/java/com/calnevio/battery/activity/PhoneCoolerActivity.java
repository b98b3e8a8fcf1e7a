/*
 * Reads the sticky battery broadcast once, when the screen is created. The shown value doesn't
 * change while the screen stays open.
 */
package com.calnevio.battery.activity;

import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import com.calnevio.battery.utils.DeviceSettings;
import com.doctor.power.saver.lite.R;

/**
 * Shows the battery temperature from the last battery broadcast.
 */
public class PhoneCoolerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_phone_cooler);
        // The extra is in tenths of a degree: 305 shows as 30.5. With no broadcast yet, the extra
        // is absent and 0.0 shows.
        int temperature = DeviceSettings.getBatteryIntent(this).getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        ((TextView) findViewById(R.id.tv_cooler_temperature)).setText(getString(R.string.battery_temperature, temperature / 10f));
    }
}
