// Stand-in for this class of Google's ads SDK (not served here): the members the app calls.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/** A native test ad: headline, body and call to action; its other assets are absent. */
public class NativeAd {

    private String headline;

    public NativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    /**
     * The body and call to action are the same for every ad, and the other assets are always null;
     * the SDK returns each ad's own.
     */
    public String getBody() {
        return "This is a test ad.";
    }

    public String getCallToAction() {
        return "Install";
    }

    /** Releases the ad and its headline. */
    public void destroy() {
        headline = null;
    }

    public Image getIcon() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
