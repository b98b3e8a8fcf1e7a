/*
 * Kills the app's own process by its pid, so every thread and all in-memory state of the app end
 * with it.
 */
package com.calnevio.battery.activity;

import android.os.Process;

/**
 * Ends the app's process after the main screen has finished on a second back press.
 */
class ExitRunnable implements Runnable {
    ExitRunnable(MainActivity activity) {
    }

    @Override
    public void run() {
        Process.killProcess(Process.myPid());
    }
}
