// Stand-in for the Google Mobile Ads SDK's AdError: the reason an ad failed.
package com.google.android.gms.ads;

/** Handed to FullScreenContentCallback and the mediation listeners; the stand-in never fails. */
public class AdError {
}
