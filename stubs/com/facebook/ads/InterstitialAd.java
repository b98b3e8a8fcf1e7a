// Stand-in for the Facebook Audience Network SDK: a full-screen ad; the app only destroys it.
package com.facebook.ads;

public class InterstitialAd implements Ad {
    /**
     * Empty here, whereas the SDK's destroy releases the ad.
     */
    public void destroy() {
    }
}
