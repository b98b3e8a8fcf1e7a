// Stand-in for the Facebook Audience Network SDK (no ad service here): a load answers "no fill" on
// the main looper, unless a test's own call to fill() first hands it the ad to deliver. It logs each
// load with its placement id under the tag "NativeAd".
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    public enum MediaCacheFlag { ALL }

    public static class Image {
        private final int width;
        private final int height;

        public Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private static NativeAd nextFill;

    private final String placementId;
    private AdListener adListener;
    private View.OnTouchListener touchListener;
    private View registeredView;
    private String title;
    private String body;
    private String callToAction;
    private Image cover;

    /**
     * The context is ignored here, while the SDK needs it to load the ad.
     */
    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** For tests: the next load delivers this ad instead of "no fill". */
    public static void fill(String title, String body, String callToAction, int coverWidth, int coverHeight) {
        nextFill = new NativeAd(null, null);
        nextFill.title = title;
        nextFill.body = body;
        nextFill.callToAction = callToAction;
        nextFill.cover = new Image(coverWidth, coverHeight);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The cache flag is ignored; the SDK uses it to choose what media to fetch ahead.
     */
    public void loadAd(MediaCacheFlag flag) {
        Log.i("NativeAd", "loadAd " + placementId);
        final NativeAd fill = nextFill;
        nextFill = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (fill == null) {
                    adListener.onError(NativeAd.this, AdError.NO_FILL);
                    return;
                }
                title = fill.title;
                body = fill.body;
                callToAction = fill.callToAction;
                cover = fill.cover;
                adListener.onAdLoaded(NativeAd.this);
            }
        });
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    /**
     * Always null here, while the SDK returns the ad's icon image.
     */
    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return cover;
    }

    /** No image service here: the icon view is left as it is. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    public void setOnTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
        if (registeredView != null) {
            registeredView.setOnTouchListener(touchListener);
        }
    }

    /**
     * Only hands on the touch listener; the SDK also handles clicks and impressions on the view.
     */
    public void registerViewForInteraction(View view) {
        registeredView = view;
        view.setOnTouchListener(touchListener);
    }

    /** Drops the listeners and the registered view; a load still pending then delivers nothing. */
    public void destroy() {
        unregisterView();
        touchListener = null;
        adListener = null;
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnTouchListener(null);
            registeredView = null;
        }
    }
}
