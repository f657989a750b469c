// Stand-in for the Google Mobile Ads SDK's AdRequest: an ad request with no targeting.
package com.google.android.gms.ads;

/** A request for an ad; the stand-in ads never send it anywhere. */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
