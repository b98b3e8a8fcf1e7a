// Stand-in for the Google Mobile Ads SDK (no ad service here): a load answers "no fill" on the main
// looper, unless a test's own call to fill() first hands it a banner to deliver, which shows as a
// plain orange block of the ad size. It logs each load with its ad unit id under the tag "AdView".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private static boolean nextFill;

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /** For tests: the next load delivers a banner instead of "no fill". */
    public static void fill() {
        nextFill = true;
    }

    /**
     * The size can be set again and again here, while the SDK throws once it is already set.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Ignores the request and checks neither size nor unit id, while the SDK throws
     * IllegalStateException when either is unset.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd " + adUnitId);
        final boolean fill = nextFill;
        nextFill = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (!fill) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    return;
                }
                View banner = new View(getContext());
                banner.setBackgroundColor(Color.rgb(255, 167, 38));
                addView(banner, new LayoutParams(dp(adSize.getWidth()), dp(adSize.getHeight())));
                adListener.onAdLoaded();
            }
        });
    }

    /** Drops the banner and the listener; a load still pending then delivers nothing. */
    public void destroy() {
        removeAllViews();
        adListener = null;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
