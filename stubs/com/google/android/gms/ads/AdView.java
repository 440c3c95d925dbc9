/*
 * Stand-in for the Google Mobile Ads SDK's banner AdView: a View a layout can hold, which shows no
 * ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing, unlike the SDK's AdView, which fetches and shows a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
