/*
 * Polls the default adapter every POLL_MS on the calling thread until it is neither turning on nor
 * off, or until MAX_WAIT_MS has passed. It then posts MSG_BLUETOOTH_SETTLED, which MainHandler
 * handles on the main looper.
 */
package com.calnevio.battery.activity;

import android.bluetooth.BluetoothAdapter;

/**
 * Waits, for MAX_WAIT_MS at most, for the Bluetooth adapter to leave its turning state, then tells
 * the main screen's handler, which lets the toggle act again.
 */
class BluetoothStateRunnable implements Runnable {
    static final long POLL_MS = 100;
    static final long MAX_WAIT_MS = 5000;

    private final MainActivity activity;

    BluetoothStateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // At most 5000 / 100 = 50 sleeps. With no adapter, or one already on or off, the loop body
        // never runs and the message goes out at once.
        for (long waited = 0; adapter != null && isTurning(adapter.getState()) && waited < MAX_WAIT_MS; waited += POLL_MS) {
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the message is still sent.
                break;
            }
        }
        activity.handler.sendEmptyMessage(MainHandler.MSG_BLUETOOTH_SETTLED);
    }

    private static boolean isTurning(int state) {
        return state == BluetoothAdapter.STATE_TURNING_ON || state == BluetoothAdapter.STATE_TURNING_OFF;
    }
}
