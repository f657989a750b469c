package ads;

/**
 * An error reported by a mediated ad (load or show failure); its callers only pass it on.
 */
public class AdError {
}
