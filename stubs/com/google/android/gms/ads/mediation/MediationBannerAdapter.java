// Stand-in for the Google Mobile Ads SDK's mediation banner adapter type.
package com.google.android.gms.ads.mediation;

/** An adapter that serves banner ads; the project's mediation listeners name it only as a type. */
public interface MediationBannerAdapter {
}
