/*
 * Carries the inputs a mediation adapter needs to load an ad in one immutable object. The
 * constructor takes all ten values at once, and each getter returns its field unchanged, with no
 * checks, defaults or copies, so nulls and any int values pass straight through.
 */
package mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

/**
 * What a mediation adapter is given to load an ad: its context, the server's parameters, the
 * extras, and the request's targeting. Values are kept as given.
 */
public class AdapterConfig {
    private final Context context;
    private final String serverParameters;
    private final Bundle mediationExtras;
    private final Bundle networkExtras;
    private final boolean isTesting;
    private final Location location;
    /**
     * gender and ageLimit are plain ints whose meaning is set by whoever builds the config;
     * nothing here checks their range.
     */
    private final int gender;
    private final int ageLimit;
    private final String maxContentRating;
    private final String extraInfo;

    /**
     * Argument order matters because neighbours share types: the two Bundles, and the gender and
     * ageLimit ints, sit side by side, so swapped arguments still compile but come back from the
     * wrong getters.
     */
    public AdapterConfig(Context context,
                         String serverParameters,
                         Bundle mediationExtras,
                         Bundle networkExtras,
                         boolean isTesting,
                         Location location,
                         int gender,
                         int ageLimit,
                         String maxContentRating,
                         String extraInfo) {
        this.context = context;
        this.serverParameters = serverParameters;
        this.mediationExtras = mediationExtras;
        this.networkExtras = networkExtras;
        this.isTesting = isTesting;
        this.location = location;
        this.gender = gender;
        this.ageLimit = ageLimit;
        this.maxContentRating = maxContentRating;
        this.extraInfo = extraInfo;
    }

    public Context getContext() {
        return context;
    }

    public String getServerParameters() {
        return serverParameters;
    }

    public Bundle getMediationExtras() {
        return mediationExtras;
    }

    public Bundle getNetworkExtras() {
        return networkExtras;
    }

    public boolean isTesting() {
        return isTesting;
    }

    public Location getLocation() {
        return location;
    }

    public int getGender() {
        return gender;
    }

    public int getAgeLimit() {
        return ageLimit;
    }

    public String getMaxContentRating() {
        return maxContentRating;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
