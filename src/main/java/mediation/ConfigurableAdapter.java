/*
 * Extends BaseAdapter with one boolean readiness query.
 */
package mediation;

public interface ConfigurableAdapter extends BaseAdapter {

    boolean isReady();
}
