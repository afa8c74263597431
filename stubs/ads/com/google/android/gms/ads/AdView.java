// Stand-in for this class of Google's ads SDK (not served here): the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/** A banner: once loaded it shows a plain "Test Ad" strip of its size. */
public class AdView extends TextView {

    private String adUnitId;
    private AdListener adListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinHeight((int) (adSize.height * density));
        if (adSize.width != AdSize.FULL_WIDTH) {
            setWidth((int) (adSize.width * density));
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always reports a load, even with no ad unit ID or size set, which the SDK rejects.
     */
    public void loadAd(AdRequest request) {
        handler.post(() -> {
            setText("Test Ad " + adUnitId);
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    /** Drops a pending load and the shown ad. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        setText("");
    }
}
