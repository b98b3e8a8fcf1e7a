/*
 * Taps each quick toggle on the main screen, checks the toast it shows and the system setting it
 * changed, then resumes the activity so the icons are redrawn from those settings. The controller
 * field is shared by start, tap and icon, so start must run first in each test. Icons are compared
 * by the resource entry name of the drawable's source. Tests that change a setting directly pause
 * and resume first, so the screen reads the new value before the first tap.
 */
package com.calnevio.battery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.doctor.power.saver.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main screen's eleven quick toggles, each on its real system setting. */
@RunWith(RobolectricTestRunner.class)
public class TogglesTest {
    /**
     * Set by start; tap and icon both act on its activity.
     */
    private ActivityController<MainActivity> controller;

    @Test
    public void eachToggleChangesItsSettingAndShowsItAfterResume() throws Exception {
        MainActivity activity = start();
        ContentResolver resolver = activity.getContentResolver();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        // The taps run in this order on Robolectric's default settings, so each expected toast is
        // the state one tap after the default; for example, Wi-Fi starts on and turns off.
        tap(R.id.toggle_wlan, "Turning Wi-Fi off");
        assertEquals(WifiManager.WIFI_STATE_DISABLED, ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).getWifiState());
        tap(R.id.toggle_mobile_data, "Turning mobile data on");
        assertTrue(((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled());
        // One tap from the default brightness writes 127, the medium step.
        tap(R.id.toggle_brightness, "Brightness: medium");
        assertEquals(127, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        tap(R.id.toggle_ring, "Ringer off");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // Vibrate on, right after the ringer was turned off, changes silent mode to vibrate.
        tap(R.id.toggle_vibrate, "Vibrate on");
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        // One tap from the default timeout sets 15 seconds.
        tap(R.id.toggle_timeout, "Screen timeout: 15 seconds");
        assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        tap(R.id.toggle_rotation, "Auto-rotate on");
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
        tap(R.id.toggle_data_sync, "Sync on");
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        tap(R.id.toggle_bluetooth, "Turning Bluetooth on");
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // The Bluetooth icon changes only once the activity records the new adapter state, which
        // arrives asynchronously, so the test waits up to 100 tries of 10 ms.
        for (int i = 0; i < 100 && activity.bluetoothState == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("settings_app_bluetooth_on", icon(R.id.toggle_bluetooth_img));

        // GPS and airplane mode are not changed directly; their toggles open the system settings
        // screens.
        activity.findViewById(R.id.toggle_gps).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.toggle_airplan).performClick();
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Resuming redraws every icon from the current settings.
        controller.pause().resume();
        assertEquals("settings_app_wifi_off", icon(R.id.toggle_wlan_img));
        assertEquals("settings_app_mobile_on", icon(R.id.toggle_mobile_data_img));
        assertEquals("settings_app_screen_mid", icon(R.id.toggle_brightness_img));
        assertEquals("settings_app_ring_off", icon(R.id.toggle_ring_img));
        assertEquals("settings_app_vibrate_on", icon(R.id.toggle_vibrate_img));
        assertEquals("settings_app_screentimeout_15s", icon(R.id.toggle_timeout_img));
        assertEquals("settings_app_rotation_on", icon(R.id.toggle_rotation_img));
        assertEquals("settings_app_sync_on", icon(R.id.toggle_data_sync_img));
    }

    @Test
    public void brightnessAndTimeoutCycleThroughTheirSteps() {
        ContentResolver resolver = start().getContentResolver();
        // Automatic brightness mode and a one-minute timeout are written straight to Settings and
        // picked up on resume.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        controller.pause().resume();

        // From auto the cycle runs low, medium, high, auto; low writes 26 and switches the mode to
        // manual.
        tap(R.id.toggle_brightness, "Brightness: low");
        assertEquals(26, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        tap(R.id.toggle_brightness, "Brightness: medium");
        tap(R.id.toggle_brightness, "Brightness: high");
        assertEquals(255, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
        tap(R.id.toggle_brightness, "Brightness: auto");
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));

        // From one minute the timeout cycle runs 10 minutes, 15 seconds, 1 minute, ending back at
        // the start.
        tap(R.id.toggle_timeout, "Screen timeout: 10 minutes");
        tap(R.id.toggle_timeout, "Screen timeout: 15 seconds");
        tap(R.id.toggle_timeout, "Screen timeout: 1 minute");
        assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    @Test
    public void ringerAndVibrateLeaveEachOtherAsTheyWere() {
        MainActivity activity = start();
        // With vibrate-when-ringing on, muting the ringer is expected to give vibrate mode rather
        // than silent.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 1);
        controller.pause().resume();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        tap(R.id.toggle_ring, "Ringer off");
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        // Vibrate off while muted drops to silent, and ringer on then restores normal mode.
        tap(R.id.toggle_vibrate, "Vibrate off");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        tap(R.id.toggle_ring, "Ringer on");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        controller.pause().resume();
        assertEquals("settings_app_vibrate_off", icon(R.id.toggle_vibrate_img));
        // Vibrate on while the ringer is on keeps normal mode; the change shows only in the icon
        // after resume.
        tap(R.id.toggle_vibrate, "Vibrate on");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        controller.pause().resume();
        assertEquals("settings_app_vibrate_on", icon(R.id.toggle_vibrate_img));
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private void tap(int toggleId, String toast) {
        controller.get().findViewById(toggleId).performClick();
        // Compares only the newest toast, so a tap that shows no toast fails against the previous
        // tap's text.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private String icon(int iconId) {
        ImageView icon = controller.get().findViewById(iconId);
        // getCreatedFromResId gives the resource the drawable was loaded from, and its entry name
        // tells the toggle's state.
        return controller.get().getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
