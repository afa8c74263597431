// Stand-in for this class of Google's ads SDK (not served here): the members the app calls.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        // Displays no media, unlike the SDK's view.
        super(context, attrs);
    }
}
