package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' request, an ad service that can't be had here: it carries
 * nothing, since the stand-in ads load without a network.
 */
public class AdRequest
{
    public static class Builder
    {
        public Builder addTestDevice(String Device_Id)
        {
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
