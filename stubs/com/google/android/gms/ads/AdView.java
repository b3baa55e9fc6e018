package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' banner, an ad service that can't be had here: an empty view that
 * layouts hold, whose load succeeds at once and is written to the Android log.
 */
public class AdView extends FrameLayout
{
    public AdView(Context context, AttributeSet Attributes)
    {
        super(context, Attributes);
    }

    public void loadAd(AdRequest Request)
    {
        Log.i("Ads", "Banner ad loaded");
    }
}
