/*
 * Receives Facebook native ad callbacks: a loaded ad is kept on the activity and the slot is
 * rotated, and an error only logs the SDK's message.
 */
package com.calnevio.battery.activity;

import android.content.Context;

import com.calnevio.battery.utils.LogUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Puts a loaded native ad in the main screen's ad slot; a failed load leaves the slot as it is.
 */
class FacebookNativeAdListener implements AdListener {
    private final MainActivity activity;

    FacebookNativeAdListener(MainActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Stored before the rotation call, so the ad is already on the activity when rotateAd
        // runs.
        activity.loadedAd = ad;
        activity.rotateAd(true, false);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        LogUtils.log("FacebookNativeAd", adError.getErrorMessage(), null);
    }
}
