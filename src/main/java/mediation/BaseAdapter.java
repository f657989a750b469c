package mediation;

/**
 * Marks a mediation adapter; ConfigurableAdapter adds its readiness check.
 */
public interface BaseAdapter {
}
