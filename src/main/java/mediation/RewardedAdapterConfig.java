/*
 * Holds the settings for a rewarded adapter by passing every constructor argument unchanged, in
 * the same order, to AdapterConfig; it adds no state or behaviour of its own.
 */
package mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Under this annotation, static analysis treats every constructor parameter as non-null, location
 * and both bundles included, unless it is annotated otherwise.
 */
@ParametersAreNonnullByDefault
public class RewardedAdapterConfig extends AdapterConfig {

    public RewardedAdapterConfig(Context context,
                                 String serverParameters,
                                 Bundle mediationExtras,
                                 Bundle networkExtras,
                                 boolean isTesting,
                                 Location location,
                                 int gender,
                                 int ageLimit,
                                 String maxContentRating,
                                 String extraInfo) {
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
    }

}
