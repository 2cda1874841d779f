// Stand-in for the Google Mobile Ads SDK's ad request: it carries nothing, as no ads are served.
package com.google.android.gms.ads;

public class AdRequest
{
    public static class Builder
    {
        /**
         * The id is ignored, unlike the SDK.
         */
        public Builder addTestDevice(String deviceId)
        {
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
