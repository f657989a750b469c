/*
 * Holds the settings for a native adapter: the shared arguments go unchanged to AdapterConfig, and
 * the ad size is kept here for getAdSize.
 */
package mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

import ads.AdSizeSpec;

@ParametersAreNonnullByDefault
public class NativeAdapterConfig extends AdapterConfig {
    /**
     * Stored as given and never changed after construction; getAdSize returns that same object.
     */
    private final AdSizeSpec adSize;

    public NativeAdapterConfig(Context context,
                               String serverParameters,
                               Bundle mediationExtras,
                               Bundle networkExtras,
                               boolean isTesting,
                               Location location,
                               int gender,
                               int ageLimit,
                               String maxContentRating,
                               AdSizeSpec adSize,
                               String extraInfo) {
        // AdapterConfig has to be constructed first, so the size is assigned only after super
        // returns.
        super(context,
                serverParameters,
                mediationExtras,
                networkExtras,
                isTesting,
                location,
                gender,
                ageLimit,
                maxContentRating,
                extraInfo);
        this.adSize = adSize;
    }

    public AdSizeSpec getAdSize() {
        return adSize;
    }
}
