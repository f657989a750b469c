package mediation;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

import com.google.android.gms.ads.AdError;

/**
 * Receives the events of a {@link MediationBannerAdapter}.
 */
@Deprecated
public interface MediationBannerListener {
  /**
   * Called when an ad is clicked.
   * 
   * @param mediationBannerAdapter The {@link MediationBannerAdapter} which sent the event.
   */
  void onAdClicked(MediationBannerAdapter mediationBannerAdapter);

  /**
   * Called when an ad is closed.
   * 
   * @param mediationBannerAdapter The {@link MediationBannerAdapter} which sent the event.
   */
  void onAdClosed(MediationBannerAdapter mediationBannerAdapter);

  /**
   * Called when an ad fails to load.
   * 
   * @param mediationBannerAdapter The {@link MediationBannerAdapter} which sent the event.
   * @param error The load error.
   */
  void onAdFailedToLoad(MediationBannerAdapter mediationBannerAdapter, AdError error);

  /**
   * Called when an ad has loaded.
   * 
   * @param mediationBannerAdapter The {@link MediationBannerAdapter} which loaded the ad.
   */
  void onAdLoaded(MediationBannerAdapter mediationBannerAdapter);

  /**
   * Called when an ad is opened.
   * 
   * @param mediationBannerAdapter The {@link MediationBannerAdapter} which sent the notification.
   */
  void onAdOpened(MediationBannerAdapter mediationBannerAdapter);

  /**
   * Called when an ad triggers an app event.
   *
   * @param mediationBannerAdapter The {@link MediationBannerAdapter} which sent the notification.
   * @param name App event name.
   * @param data App event data.
   */
  void onAppEvent(MediationBannerAdapter mediationBannerAdapter, String name, String data);
}
