/*
 * Attached to the shown native ad. It logs the masked action of each touch and never consumes the
 * event.
 */
package com.calnevio.battery.activity;

import android.view.MotionEvent;
import android.view.View;

import com.calnevio.battery.utils.LogUtils;

/**
 * Logs a touch on the native ad and lets the ad handle it.
 */
class NativeAdTouchListener implements View.OnTouchListener {
    NativeAdTouchListener(MainActivity activity) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        LogUtils.log(getClass().getSimpleName(), "touch " + event.getActionMasked(), null);
        // Returning false leaves the event unconsumed, so the ad view's own click handling still
        // runs.
        return false;
    }
}
