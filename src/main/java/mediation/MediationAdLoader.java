package mediation;

import javax.annotation.ParametersAreNonnullByDefault;

import com.google.android.gms.ads.AdError;

/**
 * Loads a mediated ad and reports its result.
 *
 * @param <MediationAdT>         The mediated ad's type.
 * @param <MediationAdCallbackT> The mediated ad's callbacks.
 */
@ParametersAreNonnullByDefault
public interface MediationAdLoader<MediationAdT, MediationAdCallbackT> {

    /**
     * Creates a callback for the loaded mediation ad.
     *
     * @param ad The mediation ad that has been loaded.
     * @return The callback.
     */
    MediationAdCallbackT createAdCallback(MediationAdT ad);

    /**
     * Invoked when the mediated ad fails to load.
     *
     * @param error The load error.
     */
    void onAdFailedToLoad(AdError error);
}
