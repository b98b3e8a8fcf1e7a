/*
 * Static helpers that fetch the needed system service or settings table on each call and keep no
 * state. Readers return plain values, writers pass changes straight to the platform, and the
 * toggles the platform keeps from apps open the matching settings screen instead. Battery values
 * come from the sticky BATTERY_CHANGED broadcast.
 */
package com.calnevio.battery.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Reads and changes the system settings behind the main screen's quick toggles, and reads the
 * battery.
 */
public class DeviceSettings {

    public static int getWifiState(Context context) {
        // Returns a WifiManager WIFI_STATE_ code, including the enabling and disabling states, not
        // a boolean.
        return wifi(context).getWifiState();
    }

    public static void setWifiEnabled(Context context, boolean enabled) {
        // Only requests the change. The state passes through enabling or disabling before it
        // settles.
        wifi(context).setWifiEnabled(enabled);
    }

    /** Whether mobile data is on, for the given subscription id or, with null, the default one. */
    public static boolean isMobileDataEnabled(Context context, Integer subscriptionId) {
        TelephonyManager telephonyManager = telephony(context);
        if (subscriptionId != null) {
            // createForSubscriptionId gives a manager bound to that subscription. For null, the
            // default manager is kept.
            telephonyManager = telephonyManager.createForSubscriptionId(subscriptionId);
        }
        return telephonyManager.isDataEnabled();
    }

    /** Returns false where the platform refuses the change: only system apps may make it. */
    public static boolean setMobileDataEnabled(Context context, boolean enabled) {
        try {
            telephony(context).setDataEnabled(enabled);
            return true;
        } catch (SecurityException e) {
            LogUtils.log("DeviceSettings", "mobile data refused", e);
            return false;
        }
    }

    public static int getBrightness(Context context) {
        // The system table holds brightness from 0 to 255, and 0 is also the result when the
        // setting is absent.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public static void setBrightness(Context context, int brightness) {
        // Writing the system settings table needs the WRITE_SETTINGS grant.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    public static boolean isAutoBrightness(Context context) {
        // An absent mode setting counts as manual.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static void enableAutoBrightness(Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    public static void disableAutoBrightness(Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static boolean isRingerOn(Context context) {
        return audio(context).getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /** Vibrate is on in vibrate mode, and in normal mode when the phone vibrates while ringing. */
    public static boolean isVibrateOn(Context context) {
        int ringerMode = audio(context).getRingerMode();
        // && binds tighter than ||, so this reads: vibrate mode, or normal mode with
        // vibrate-when-ringing set to 1. Silent mode always gives false.
        return ringerMode == AudioManager.RINGER_MODE_VIBRATE || ringerMode == AudioManager.RINGER_MODE_NORMAL
                && Settings.System.getInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0) == 1;
    }

    /** Turns the ringer on or off and leaves vibrate as given. */
    public static void setRinger(Context context, boolean on, boolean vibrate) {
        if (on) {
            // Normal mode is set first, and then the vibrate-when-ringing flag decides whether the
            // ringer also vibrates.
            audio(context).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            setVibrateWhenRinging(context, vibrate);
        } else {
            // With the ringer off, vibrate picks between vibrate mode and silent mode. The
            // vibrate-when-ringing flag is left unchanged.
            audio(context).setRingerMode(vibrate ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_SILENT);
        }
    }

    /** Turns vibrate on or off and leaves the ringer as given. */
    public static void setVibrate(Context context, boolean on, boolean ringerOff) {
        if (ringerOff) {
            // With the ringer off, vibrate alone decides the ringer mode: on gives vibrate mode,
            // and off gives silent.
            audio(context).setRingerMode(on ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_SILENT);
        } else {
            // With the ringer on, only the vibrate-when-ringing flag changes, and the ringer mode
            // is left as it is.
            setVibrateWhenRinging(context, on);
        }
    }

    public static boolean isGpsEnabled(Context context) {
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** An app can't switch GPS: this opens the system's location settings. */
    public static void switchGps(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static boolean isAirplaneModeOn(Context context) {
        // Airplane mode lives in Settings.Global. 1 means on, and an absent value counts as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    /** An app can't switch airplane mode: this opens the system's airplane mode settings. */
    public static void switchAirplaneMode(Context context) {
        context.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no default adapter, and that counts as off.
        return adapter != null && adapter.isEnabled();
    }

    public static void setBluetoothEnabled(boolean enabled) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (enabled) {
            // enable and disable only start the change. The adapter passes through a turning
            // state, which BluetoothStateRunnable waits out.
            adapter.enable();
        } else {
            adapter.disable();
        }
    }

    /** The screen timeout in milliseconds. */
    public static int getScreenTimeout(Context context) {
        // An absent setting gives 0.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
    }

    public static void setScreenTimeout(Context context, int timeout) {
        // In milliseconds, for example 30000 for half a minute.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }

    public static boolean isAutoRotateOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /** 1 turns auto-rotate on and 0 off. */
    public static void setAutoRotate(Context context, int autoRotate) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, autoRotate);
    }

    public static boolean isSyncEnabled(Context context) {
        // Reads the single master switch that covers sync for all accounts.
        return ContentResolver.getMasterSyncAutomatically();
    }

    public static void setSyncEnabled(boolean enabled) {
        ContentResolver.setMasterSyncAutomatically(enabled);
    }

    /** The last battery broadcast, or an empty one where none was sent yet. */
    public static Intent getBatteryIntent(Context context) {
        // Registering a null receiver for the sticky action returns the last broadcast without
        // keeping any registration.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // An empty Intent lets callers read extras with their defaults instead of checking for
        // null.
        return battery != null ? battery : new Intent(Intent.ACTION_BATTERY_CHANGED);
    }

    /** The charge level in percent. */
    public static float getBatteryLevel(Context context) {
        // Fetches the sticky broadcast anew on every call.
        return getBatteryLevel(getBatteryIntent(context));
    }

    /** The charge level in percent that a battery broadcast carries. */
    public static float getBatteryLevel(Intent battery) {
        // Level over scale, in percent: level 45 of scale 100 gives 45.0, and level 3 of scale 4
        // gives 75.0. Float math keeps fractions such as 45.5.
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100f / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    private static void setVibrateWhenRinging(Context context, boolean on) {
        // Stored as 1 or 0, which is the value isVibrateOn compares with.
        Settings.System.putInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, on ? 1 : 0);
    }

    private static WifiManager wifi(Context context) {
        // WifiManager is taken from the application context so that the service isn't tied to an
        // activity.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
