// Stand-in for the Google Mobile Ads SDK's mediation interstitial adapter type.
package com.google.android.gms.ads.mediation;

/** An adapter that serves interstitial ads; the project's mediation listeners name it only as a type. */
public interface MediationInterstitialAdapter {
}
