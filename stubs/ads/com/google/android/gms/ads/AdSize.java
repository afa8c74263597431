// Stand-in for this class of Google's ads SDK (not served here): the members the app calls.
package com.google.android.gms.ads;

public final class AdSize {

    public static final int FULL_WIDTH = -1;

    final int width;
    final int height;

    /** Width and height in dp; FULL_WIDTH fills the parent. */
    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
