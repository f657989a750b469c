package nativeads;

/**
 * The listener of the older native ad API, handed out by ExtendedAdRequest.
 */
public interface LegacyMediationListener {
}
