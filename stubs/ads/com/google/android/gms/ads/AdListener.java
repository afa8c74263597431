// Stand-in for this class of Google's ads SDK (not served here): the members the app calls.
package com.google.android.gms.ads;

/** Every event is optional to handle, as in the SDK. */
public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
