/*
 * Reacts to AdMob banner callbacks: a successful load asks the main screen to rotate its ad slot,
 * and a failure only logs the SDK's error code.
 */
package com.calnevio.battery.activity;

import com.calnevio.battery.utils.LogUtils;
import com.google.android.gms.ads.AdListener;

/**
 * Puts a loaded banner in the main screen's ad slot; a failed load leaves the slot as it is.
 */
class AdmobBannerListener extends AdListener {
    private final MainActivity activity;

    AdmobBannerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // Passes false as the first argument, where the native-ad listener and the pull refresh
        // pass true.
        activity.rotateAd(false, false);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        LogUtils.log("AdmobBanner", "error " + errorCode, null);
    }
}
