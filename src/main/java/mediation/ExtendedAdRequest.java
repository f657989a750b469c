package mediation;

import java.util.Map;

import options.VideoOptions;
import nativeads.LegacyMediationListener;

/**
 * Extends {@link AdRequestConfig} with additional methods for obtaining information about ad
 * targeting.
 */
@Deprecated
public interface ExtendedAdRequest extends AdRequestConfig {

    @Deprecated
    LegacyMediationListener getLegacyListener();

    VideoOptions getMediaContentOptions();

    /**
     * Raw Map: this interface does not fix the key and value types.
     */
    Map getCustomTargeting();

    boolean isVideoAd();

    boolean isMuted();
}
