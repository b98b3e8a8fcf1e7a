package com.calnevio.battery.activity;

import android.app.Activity;

/**
 * The superclass of the app's screens.
 */
public class BaseActivity extends Activity {
}
