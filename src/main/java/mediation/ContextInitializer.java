package mediation;

import android.content.Context;

/**
 * Implemented by components that need a Context to set themselves up.
 */
public interface ContextInitializer {

    /**
     * @param context The context used for initialization.
     */
    void initialize(Context context);
}
