// Stand-in for the Google Mobile Ads SDK's internal ad-options type fu (obfuscated name, kept).
package com.google.android.gms.internal.ads;

/** The ad options RewardedInterstitialAdapterConfig keeps; no member of it is used. */
public class fu {
}
