// Stand-in for the Facebook Audience Network SDK: what a load reports back.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
