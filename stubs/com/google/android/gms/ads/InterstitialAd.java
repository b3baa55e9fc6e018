package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' full-screen ad, an ad service that can't be had here: a load
 * succeeds at once and tells the listener; show() of a loaded ad counts as shown and closed by the
 * user, so it is no longer loaded until it is loaded again. Loads and shows go to the Android log.
 */
public class InterstitialAd
{
    private String Ad_Unit_Id;
    private AdListener Listener;
    private boolean Loaded = false;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String Ad_Unit_Id)
    {
        this.Ad_Unit_Id = Ad_Unit_Id;
    }

    public void setAdListener(AdListener Listener)
    {
        this.Listener = Listener;
    }

    public boolean isLoaded()
    {
        return Loaded;
    }

    public void loadAd(AdRequest Request)
    {
        Loaded = true;
        Log.i("Ads", "Interstitial ad loaded: " + Ad_Unit_Id);

        if (Listener != null)
        {
            Listener.onAdLoaded();
        }
    }

    public void show()
    {
        if (!Loaded)
        {
            return;
        }

        Loaded = false;
        Log.i("Ads", "Interstitial ad shown: " + Ad_Unit_Id);

        if (Listener != null)
        {
            Listener.onAdClosed();
        }
    }
}
