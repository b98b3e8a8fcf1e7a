/*
 * Receives messages posted from the scan and Bluetooth worker threads and applies them to the
 * activity's views and fields, switching on the message code.
 */
package com.calnevio.battery.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.List;

/**
 * Brings the results of the main screen's background work back to its views on the main looper.
 */
class MainHandler extends Handler {
    /** obj: the list of apps that the optimize scan found. */
    static final int MSG_OPTIMIZE_LIST = 1;
    /** The Bluetooth adapter has left its turning state. */
    static final int MSG_BLUETOOTH_SETTLED = 2;

    private final MainActivity activity;

    MainHandler(MainActivity activity) {
        // Bound to the main looper, so messages sent from worker threads are handled on the thread
        // that may touch views.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_OPTIMIZE_LIST) {
            // obj must be a List. Only its size is shown, and a count of 0 hides the badge.
            int count = ((List<?>) msg.obj).size();
            activity.optimizeCountText.setText(String.valueOf(count));
            activity.optimizeCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        } else if (msg.what == MSG_BLUETOOTH_SETTLED) {
            // Sets the activity's bluetoothState to 1, then has the activity refresh the toggle.
            activity.bluetoothState = 1;
            activity.updateBluetoothState();
        }
    }
}
