// A plain stand-in for the ad service (not rebuilt here).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

// Shows nothing until an ad is loaded, then a plain labelled band
public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /**
     * Shows at once; the SDK loads asynchronously.
     */
    public void loadAd(AdRequest adRequest) {
        setText("Advertisement");
        setGravity(Gravity.CENTER);
        setTextColor(0xFF333333);
        setBackgroundColor(0xFFE0E0E0);
        setHeight((int) (50 * getResources().getDisplayMetrics().density));
        setVisibility(VISIBLE);
    }
}
