/*
 * Holds the settings for a rewarded interstitial adapter: the first ten arguments go unchanged to
 * AdapterConfig, and the eleventh, adOptions, is kept in a final field of this class.
 */
package mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.internal.ads.fu;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Under this annotation, static analysis treats every constructor parameter as non-null, adOptions
 * included, unless it is annotated otherwise.
 */
@ParametersAreNonnullByDefault
public class RewardedInterstitialAdapterConfig extends AdapterConfig {
    private final fu adOptions;
    public RewardedInterstitialAdapterConfig(Context context,
                                             String serverParameters,
                                             Bundle mediationExtras,
                                             Bundle networkExtras,
                                             boolean isTesting,
                                             Location location,
                                             int gender,
                                             int ageLimit,
                                             String maxContentRating,
                                             String extraInfo,
                                             fu adOptions) {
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
        // The field can be assigned only after super returns, because the superclass must be
        // constructed first.
        this.adOptions = adOptions;
    }
}
