/*
 * Read-only set of request settings exposed as getters; each implementation decides where the
 * values come from.
 */
package mediation;

import java.util.Date;
import java.util.Set;

@Deprecated
public interface AdRequestConfig {

    int getGender();

    @Deprecated
    int getAgeLimit();

    @Deprecated
    Date getBirthday();

    boolean isTesting();

    Set<String> getKeywords();

    @Deprecated
    boolean isDesignedForFamilies();
}
