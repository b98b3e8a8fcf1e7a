/*
 * collectOptimizableApps runs on whatever thread runs this. The result travels as obj of
 * MSG_OPTIMIZE_LIST, and MainHandler shows its size on the main looper.
 */
package com.calnevio.battery.activity;

/**
 * Runs the optimize scan on its own thread and hands the list to the main screen's handler.
 */
class OptimizeScanRunnable implements Runnable {
    private final MainActivity activity;

    OptimizeScanRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.obtainMessage(MainHandler.MSG_OPTIMIZE_LIST, activity.collectOptimizableApps()).sendToTarget();
    }
}
