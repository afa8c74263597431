/*
 * Carries a poster URL together with a mutable bookmark flag and an optional native ad. Identity
 * rests on the URL alone, so the flag and the ad never affect equals or hashCode.
 */
package com.elnovo.holland_wallpaper.tab.grid;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * One poster of a tab. Two items are equal when their URLs are, so the detail screen finds an item
 * with indexOf and matches the posterCode extra against hashCode().
 */
public class PosterItem {

    private final String url;
    private boolean bookmarked;
    private NativeAd nativeAd;

    public PosterItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return other instanceof PosterItem && url.equals(((PosterItem) other).url);
    }

    @Override
    public int hashCode() {
        // Equal to the URL's String hash, so the posterCode for a URL u is u.hashCode();
        // Screen.launch builds the extra the same way.
        return url.hashCode();
    }
}
