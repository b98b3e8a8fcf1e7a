/*
 * Inherits all touch handling. Its log tag is its own simple class name, because the parent uses
 * getClass().
 */
package com.calnevio.battery.activity;

/**
 * The touch listener that the main screen sets last on the shown native ad.
 */
class FacebookAdTouchListener extends NativeAdTouchListener {
    FacebookAdTouchListener(MainActivity activity) {
        super(activity);
    }
}
