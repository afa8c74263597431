// Stand-in for this class of Google's ads SDK (not served here): the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

/** Loads native test ads: loadAds(request, n) delivers n of them one by one on the main thread. */
public class AdLoader {

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private int pending;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeAdListener = builder.nativeAdListener;
    }

    /** Turns false as the last ad of a loadAds call is delivered. */
    public boolean isLoading() {
        return pending > 0;
    }

    /**
     * Always delivers exactly count ads, with no cap and no failure. The SDK fetches ads over the
     * network, loads at most five per call and may deliver fewer.
     */
    public void loadAds(AdRequest request, int count) {
        pending += count;
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 1; i <= count; i++) {
            NativeAd ad = new NativeAd("Test Ad " + i + " " + adUnitId);
            handler.post(() -> {
                pending--;
                nativeAdListener.onNativeAdLoaded(ad);
            });
        }
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        /** Test ads never fail, so the listener is never called. */
        public Builder withAdListener(AdListener listener) {
            // Drops the listener, so failures, clicks and impressions are never reported, as they
            // are in the SDK.
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
