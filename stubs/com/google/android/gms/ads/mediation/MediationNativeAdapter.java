// Stand-in for the Google Mobile Ads SDK's mediation native adapter type.
package com.google.android.gms.ads.mediation;

/** An adapter that serves native ads; the project's mediation listeners name it only as a type. */
public interface MediationNativeAdapter {
}
