package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener: the callbacks the app overrides, doing nothing by
 * default.
 */
public abstract class AdListener
{
    public void onAdLoaded()
    {
    }

    public void onAdClosed()
    {
    }
}
