package mediation;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;

import com.google.android.gms.ads.AdError;
import nativeads.NativeMediaContent;

/**
 * Receives the events of a {@link MediationNativeAdapter}.
 */
@Deprecated
public interface MediationNativeListener {

  /**
   * Called when an ad has loaded with a mapper.
   *
   * @param mediationNativeAdapter The adapter that loaded the ad
   * @param nativeAppInstallAdMapper Mapper containing the ad assets.
   */
  void onAdLoadedWithMapper(MediationNativeAdapter mediationNativeAdapter,
                            NativeAdMapper nativeAppInstallAdMapper);

  /**
   * Called when an ad has loaded with media content.
   *
   * @param mediationNativeAdapter The adapter that loaded the ad
   * @param mediaContent the media content.
   */
  void onAdLoadedWithMedia(MediationNativeAdapter mediationNativeAdapter, NativeMediaContent mediaContent);

  /**
   * Called when an ad has loaded with media content and an additional text.
   *
   * @param mediationNativeAdapter The adapter that loaded the ad
   * @param mediaContent the media content.
   * @param callToAction the additional text.
   */
  void onAdLoadedWithMediaAndTag(MediationNativeAdapter mediationNativeAdapter, NativeMediaContent mediaContent, String callToAction);

  /**
   * Called when an ad has loaded.
   *
   * @param mediationNativeAdapter The adapter that loaded the ad
   */
  void onAdLoaded(MediationNativeAdapter mediationNativeAdapter);

  /**
   * Called when a native ad fails to load.
   *
   * @param mediationNativeAdapter The adapter that failed
   * @param adError Failure reason.
   */
  void onAdFailedToLoad(MediationNativeAdapter mediationNativeAdapter, AdError adError);

  /**
   * Called when an ad is opened.
   *
   * @param mediationNativeAdapter The adapter that opened the ad view
   */
  void onAdOpened(MediationNativeAdapter mediationNativeAdapter);

  /**
   * Called when an ad is clicked by the user.
   *
   * @param mediationNativeAdapter The adapter that registered the click
   */
  void onAdClicked(MediationNativeAdapter mediationNativeAdapter);

  /**
   * Called when an ad is closed.
   *
   * @param mediationNativeAdapter The adapter that closed the ad view.
   */
  void onAdClosed(MediationNativeAdapter mediationNativeAdapter);
}
