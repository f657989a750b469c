package mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

import com.google.android.gms.ads.AdError;

/**
 * Interface for adapter classes to report interstitial events.
 */
@Deprecated
public interface MediationInterstitialListener {
  /**
   * Called when an ad fails to load.
   * 
   * @param mediationInterstitialAdapter The {@link MediationInterstitialAdapter} which sent 
   *  the event.
   * @param error The error code.
   */
  @Deprecated
  void onAdFailedToLoadWithCode(MediationInterstitialAdapter mediationInterstitialAdapter, int error);

  /**
   * Called when the ad fails to show. Unlike the load failure above, it reports an AdError rather
   * than an int code.
   */
  void onAdFailedToShow(MediationInterstitialAdapter adapter, AdError error);

  /**
   * Called when an ad has been clicked by the user.
   * 
   * @param mediationInterstitialAdapter The {@link MediationInterstitialAdapter} which sent 
   *  the notification.
   */
  void onAdClicked(MediationInterstitialAdapter mediationInterstitialAdapter);

  /**
   * Called when an interstitial ad has been closed.
   * 
   * @param mediationInterstitialAdapter The {@link MediationInterstitialAdapter} which sent 
   *  the notification.
   */
  void onAdClosed(MediationInterstitialAdapter mediationInterstitialAdapter);

  /**
   * Called when an interstitial ad has been opened.
   * 
   * @param mediationInterstitialAdapter The {@link MediationInterstitialAdapter} which sent 
   *  the notification.
   */
  void onAdOpened(MediationInterstitialAdapter mediationInterstitialAdapter);
}
