/*
 * Application.onCreate runs before any activity is created, so a screen that calls
 * OrmDBHelper.getHelper finds the helper already set.
 */
package com.calnevio.battery;

import android.app.Application;

import com.calnevio.battery.database.OrmDBHelper;

/**
 * Hands the database helper the application's context before any screen asks for it.
 */
public class BatteryApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        OrmDBHelper.init(this);
    }
}
